/*
 * Wraps a StickyPostsCardView as a RecyclerView row holder whose typed field and base itemView
 * refer to the same object.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.StickyPostsCardView;

import org.jetbrains.annotations.NotNull;

public final class StickyPostsCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private StickyPostsCardView view;

    public StickyPostsCardHolder(@NotNull StickyPostsCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    /**
     * Avoids casting itemView.
     */
    @NotNull
    public final StickyPostsCardView getView() {
        return view;
    }
}
