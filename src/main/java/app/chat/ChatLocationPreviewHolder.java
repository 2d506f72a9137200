/*
 * Wraps a SelfLocationChatView for a RecyclerView row; it becomes the holder's itemView and is
 * also stored with its own type, so getPostCardView returns it without a cast.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.SelfLocationChatView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatLocationPreviewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private SelfLocationChatView postCardView;

    @NotNull
    public final SelfLocationChatView getPostCardView() {
        return this.postCardView;
    }

    public ChatLocationPreviewHolder(@NotNull SelfLocationChatView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }
}
