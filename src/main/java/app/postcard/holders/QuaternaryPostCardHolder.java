/*
 * Holds a TemplatePostCardView for a RecyclerView row, storing the same object the base class
 * keeps as itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.TemplatePostCardView;

import org.jetbrains.annotations.NotNull;

public final class QuaternaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private TemplatePostCardView view;

    /**
     * The base constructor throws if the view is null.
     */
    public QuaternaryPostCardHolder(@NotNull TemplatePostCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final TemplatePostCardView getView() {
        return view;
    }
}
