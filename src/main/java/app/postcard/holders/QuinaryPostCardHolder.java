/*
 * Holds an EmptyPostView as the item view of a RecyclerView row, also keeping it in a private
 * typed field.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.EmptyPostView;

import org.jetbrains.annotations.NotNull;

public final class QuinaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private EmptyPostView view;

    public QuinaryPostCardHolder(@NotNull EmptyPostView postCardView) {
        super(postCardView);
        view = postCardView;
    }
}
