package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageBubbleView;

public final class ChatMessageBubbleViewHolder extends RecyclerView.ViewHolder {

    private ChatMessageBubbleView postCardView;

    /**
     * Wraps a ChatMessageBubbleView and exposes it already typed, so binding code needs no cast.
     */
    public ChatMessageBubbleViewHolder(ChatMessageBubbleView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatMessageBubbleView getPostCardView() {
        return postCardView;
    }

}
