/*
 * Holds a PostCardContainer for a RecyclerView row; the constructor passes it to the base class
 * and keeps it typed for getView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.PostCardContainer;

import org.jetbrains.annotations.NotNull;

public final class TertiaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private PostCardContainer view;

    public TertiaryPostCardHolder(@NotNull PostCardContainer postCardContainer) {
        super(postCardContainer);
        view = postCardContainer;
    }

    @NotNull
    public final PostCardContainer getView() {
        return view;
    }
}
