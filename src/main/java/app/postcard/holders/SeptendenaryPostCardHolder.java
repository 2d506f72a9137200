package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.PostCardContainerView;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the PostCardContainerView given to the base class, returned typed so callers skip casting
 * itemView.
 */
public final class SeptendenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private PostCardContainerView view;

    public SeptendenaryPostCardHolder(@NotNull PostCardContainerView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final PostCardContainerView getView() {
        return view;
    }
}
