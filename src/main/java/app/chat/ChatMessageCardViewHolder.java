package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageCardView;

public final class ChatMessageCardViewHolder extends RecyclerView.ViewHolder {

    private ChatMessageCardView postCardView;

    /**
     * Wraps a ChatMessageCardView and exposes it already typed, so binding code needs no cast.
     */
    public ChatMessageCardViewHolder(ChatMessageCardView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatMessageCardView getPostCardView() {
        return postCardView;
    }

}
