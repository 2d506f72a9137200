package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageView3;

public final class ChatMessageCardViewHolder extends RecyclerView.ViewHolder {

    private ChatMessageView3 postCardView;

    /**
     * Wraps a ChatMessageView3 and exposes it already typed, so binding code needs no cast.
     */
    public ChatMessageCardViewHolder(ChatMessageView3 postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatMessageView3 getPostCardView() {
        return postCardView;
    }

}
