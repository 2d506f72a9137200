/*
 * Wraps a NewsPostView as a RecyclerView row holder, keeping a typed reference to the same object
 * the base class stores as itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.NewsPostView;

import org.jetbrains.annotations.NotNull;

public final class DenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private NewsPostView view;

    /**
     * The base constructor throws if the view is null.
     */
    public DenaryPostCardHolder(@NotNull NewsPostView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final NewsPostView getView() {
        return view;
    }
}
