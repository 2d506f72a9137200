package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.FeedItemCardView;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the FeedItemCardView given to the base class, returned typed so callers skip casting
 * itemView.
 */
public final class SeptendenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private FeedItemCardView view;

    public SeptendenaryPostCardHolder(@NotNull FeedItemCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final FeedItemCardView getView() {
        return view;
    }
}
