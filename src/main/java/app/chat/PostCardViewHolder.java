/*
 * Holds an UpdateAppView as the item view of a RecyclerView row; ChatsAdapter creates one for view
 * type 30, which is used for items whose chat version is above 1.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.postCardViews.UpdateAppView;

import org.jetbrains.annotations.NotNull;

public final class PostCardViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    private UpdateAppView postCardView;

    public PostCardViewHolder(@NotNull UpdateAppView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

}
