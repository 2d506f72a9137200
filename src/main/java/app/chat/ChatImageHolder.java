/*
 * Adapts a ChatImageMessageView to a RecyclerView row: the view goes to the ViewHolder constructor
 * as itemView and is also kept in a typed field for getPostCardView, so no cast is needed.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatImageMessageView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatImageHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatImageMessageView postCardView;

    @NotNull
    public final ChatImageMessageView getPostCardView() {
        return this.postCardView;
    }

    public ChatImageHolder(@NotNull ChatImageMessageView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
