/*
 * RecyclerView holder that keeps the ChatItemContainerView it was built with, so binding code gets
 * it back typed from getPostCardView with no cast from itemView.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatItemContainerView;

public final class ChatItemContainerViewHolder extends RecyclerView.ViewHolder {

    private ChatItemContainerView postCardView;

    public ChatItemContainerViewHolder(ChatItemContainerView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatItemContainerView getPostCardView() {
        return postCardView;
    }

}
