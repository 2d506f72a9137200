/*
 * Keeps a ChatAttachmentView as a RecyclerView row; it is handed to ViewHolder as itemView and
 * stored with its own type, so getPostCardView needs no cast.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatAttachmentView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatVideoHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatAttachmentView postCardView;

    @NotNull
    public final ChatAttachmentView getPostCardView() {
        return this.postCardView;
    }

    public ChatVideoHolder(@NotNull ChatAttachmentView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
