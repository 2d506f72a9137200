/*
 * Holds a PostContainerView for a RecyclerView row; getView hands back the object passed to the
 * constructor, typed, with no cast from itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.PostContainerView;

import org.jetbrains.annotations.NotNull;

public final class SecondaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private PostContainerView view;

    public SecondaryPostCardHolder(@NotNull PostContainerView postContainerView) {
        super(postContainerView);
        view = postContainerView;
    }

    @NotNull
    public final PostContainerView getView() {
        return view;
    }
}
