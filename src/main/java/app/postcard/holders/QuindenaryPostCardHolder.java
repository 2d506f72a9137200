/*
 * Wraps an UpdateAppView as a RecyclerView row holder, returning through getView the same object
 * the base class stores as itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.UpdateAppView;

import org.jetbrains.annotations.NotNull;

public final class QuindenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private UpdateAppView view;

    public QuindenaryPostCardHolder(@NotNull UpdateAppView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final UpdateAppView getView() {
        return view;
    }
}
