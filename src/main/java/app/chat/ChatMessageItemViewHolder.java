/*
 * RecyclerView holder that stores the ChatMessageItemView it wraps and returns it typed from
 * getPostCardView, sparing binding code a cast of itemView.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageItemView;

public final class ChatMessageItemViewHolder extends RecyclerView.ViewHolder {

    private ChatMessageItemView postCardView;

    public ChatMessageItemViewHolder(ChatMessageItemView postCardView) {
        super(postCardView);
        this.postCardView = postCardView;
    }

    public final ChatMessageItemView getPostCardView() {
        return postCardView;
    }

}
