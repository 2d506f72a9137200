/*
 * Wraps a PostCardSwitcherView2 in a RecyclerView row holder; the field is set once in the
 * constructor and getView returns it typed.
 */
package app.postcard.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.PostCardSwitcherView2;

import org.jetbrains.annotations.NotNull;

public final class QuattuordenaryPostCardHolder extends RecyclerView.ViewHolder {

    @NotNull
    private PostCardSwitcherView2 view;

    public QuattuordenaryPostCardHolder(@NotNull PostCardSwitcherView2 postCardView) {
        super(postCardView);
        view = postCardView;
    }

    /**
     * Same object as itemView, so no cast is needed.
     */
    @NotNull
    public final PostCardSwitcherView2 getView() {
        return view;
    }
}
