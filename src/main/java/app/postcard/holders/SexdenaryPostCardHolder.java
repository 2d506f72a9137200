/*
 * Holds a UserJoinedView in a RecyclerView row; getView returns the constructor's argument typed,
 * identical to itemView.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.UserJoinedView;

import org.jetbrains.annotations.NotNull;

public final class SexdenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private UserJoinedView view;

    /**
     * The base constructor throws on a null view.
     */
    public SexdenaryPostCardHolder(@NotNull UserJoinedView postCardView) {
        super(postCardView);
        view = postCardView;
    }

    @NotNull
    public final UserJoinedView getView() {
        return view;
    }
}
