/*
 * Binds a SponsoredScheduledFeedCardView to a RecyclerView row holder, storing it once in the
 * constructor and handing it back typed through getView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView;

import org.jetbrains.annotations.NotNull;

public final class NonaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private SponsoredScheduledFeedCardView view;

    public NonaryPostCardHolder(@NotNull SponsoredScheduledFeedCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    /**
     * Same object as itemView, without a cast.
     */
    @NotNull
    public final SponsoredScheduledFeedCardView getView() {
        return view;
    }
}
