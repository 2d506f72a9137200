package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageView5;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the row view under its concrete type. Because super receives the same object, it is also
 * itemView.
 */
public final class ChatImageHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatMessageView5 postCardView;

    @NotNull
    public final ChatMessageView5 getPostCardView() {
        return this.postCardView;
    }

    public ChatImageHolder(@NotNull ChatMessageView5 postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
