/*
 * Wraps an EventPostCardView as a RecyclerView row holder and keeps a typed field pointing at the
 * same object passed to the base class.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.EventPostCardView;

import org.jetbrains.annotations.NotNull;

public final class OctonaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private EventPostCardView view;

    public OctonaryPostCardHolder(@NotNull EventPostCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final EventPostCardView getView() {
        return view;
    }
}
