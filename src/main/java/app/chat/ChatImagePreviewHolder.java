/*
 * Makes a ChatPreviewContainerView a RecyclerView row; the same object serves as itemView and as
 * the typed view returned by getPostCardView, so binding code can use it without a cast.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatPreviewContainerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatImagePreviewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatPreviewContainerView postCardView;

    @NotNull
    public final ChatPreviewContainerView getPostCardView() {
        return this.postCardView;
    }

    public ChatImagePreviewHolder(@NotNull ChatPreviewContainerView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }
}
