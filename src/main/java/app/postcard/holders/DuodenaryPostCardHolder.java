/*
 * Holds a PostCardView for a RecyclerView row; getView returns it typed, the same object the base
 * class exposes as itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.PostCardView;

import org.jetbrains.annotations.NotNull;

public final class DuodenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private PostCardView view;

    /**
     * The base constructor rejects a null view.
     */
    public DuodenaryPostCardHolder(@NotNull PostCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final PostCardView getView() {
        return view;
    }
}
