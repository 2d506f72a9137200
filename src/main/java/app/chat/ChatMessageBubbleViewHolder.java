package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatFileMessageView;

public final class ChatMessageBubbleViewHolder extends RecyclerView.ViewHolder {

    private ChatFileMessageView postCardView;

    /**
     * Wraps a ChatFileMessageView and exposes it already typed, so binding code needs no cast.
     */
    public ChatMessageBubbleViewHolder(ChatFileMessageView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatFileMessageView getPostCardView() {
        return postCardView;
    }

}
