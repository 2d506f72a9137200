/*
 * Wraps a ContactPreviewChatView as a RecyclerView row: the same view becomes the holder's
 * itemView and is kept in a typed field, so getPostCardView returns it without casting itemView.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ContactPreviewChatView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatContactPreviewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ContactPreviewChatView postCardView;

    @NotNull
    public final ContactPreviewChatView getPostCardView() {
        return this.postCardView;
    }

    public ChatContactPreviewHolder(@NotNull ContactPreviewChatView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
