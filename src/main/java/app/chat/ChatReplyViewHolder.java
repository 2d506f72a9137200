/*
 * RecyclerView holder that keeps its ChatReplyView and hands it back typed through
 * getPostCardView, so callers need not cast itemView.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatReplyView;

public final class ChatReplyViewHolder extends RecyclerView.ViewHolder {

    private ChatReplyView postCardView;

    public ChatReplyViewHolder(ChatReplyView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatReplyView getPostCardView() {
        return postCardView;
    }

}
