package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageView4;

public final class ChatMessageBubbleViewHolder extends RecyclerView.ViewHolder {

    private ChatMessageView4 postCardView;

    /**
     * Wraps a ChatMessageView4 and exposes it already typed, so binding code needs no cast.
     */
    public ChatMessageBubbleViewHolder(ChatMessageView4 postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatMessageView4 getPostCardView() {
        return postCardView;
    }

}
