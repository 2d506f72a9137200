/*
 * Wraps a LinkPostCardView as a RecyclerView row holder, keeping a typed reference to the object
 * the base class stores as itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView;

import org.jetbrains.annotations.NotNull;

public final class SeptenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private LinkPostCardView view;

    public SeptenaryPostCardHolder(@NotNull LinkPostCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final LinkPostCardView getView() {
        return view;
    }
}
