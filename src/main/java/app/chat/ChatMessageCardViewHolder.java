package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatContactMessageView;

public final class ChatMessageCardViewHolder extends RecyclerView.ViewHolder {

    private ChatContactMessageView postCardView;

    /**
     * Wraps a ChatContactMessageView and exposes it already typed, so binding code needs no cast.
     */
    public ChatMessageCardViewHolder(ChatContactMessageView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatContactMessageView getPostCardView() {
        return postCardView;
    }

}
