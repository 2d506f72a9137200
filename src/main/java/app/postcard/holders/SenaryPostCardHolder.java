/*
 * Holds a NoInternetView as the item view of a RecyclerView row, also storing it in a private
 * typed field.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.NoInternetView;

import org.jetbrains.annotations.NotNull;

public final class SenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private NoInternetView view;

    public SenaryPostCardHolder(@NotNull NoInternetView postCardView) {
        super(postCardView);
        view = postCardView;
    }
}
