package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMessageView2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the row view under its concrete type. Because super receives the same object, it is also
 * itemView.
 */
public final class ChatTextHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatMessageView2 postCardView;

    @NotNull
    public final ChatMessageView2 getPostCardView() {
        return this.postCardView;
    }

    public ChatTextHolder(@NotNull ChatMessageView2 postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
