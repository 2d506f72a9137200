/*
 * Holds a PollPostCardView for a RecyclerView row, kept both as the base class itemView and in a
 * typed field read by getView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.PollPostCardView;

import org.jetbrains.annotations.NotNull;

public final class UndenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private PollPostCardView view;

    public UndenaryPostCardHolder(@NotNull PollPostCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final PollPostCardView getView() {
        return view;
    }
}
