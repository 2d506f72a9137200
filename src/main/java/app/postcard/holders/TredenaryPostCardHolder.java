/*
 * Wraps a SponsoredPostView as a RecyclerView row holder, storing it once and returning it typed
 * so callers skip casting itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostView;

import org.jetbrains.annotations.NotNull;

public final class TredenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private SponsoredPostView view;

    public TredenaryPostCardHolder(@NotNull SponsoredPostView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final SponsoredPostView getView() {
        return view;
    }
}
