/*
 * Wraps a ProgressCardView as a RecyclerView row holder, exposing it typed through getView instead
 * of the untyped itemView of the base class.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.ProgressCardView;

import org.jetbrains.annotations.NotNull;

public final class ProgressCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private ProgressCardView view;

    public ProgressCardHolder(@NotNull ProgressCardView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final ProgressCardView getView() {
        return view;
    }
}
