/*
 * Turns a ChatTextMessageView into a RecyclerView row: the view is the holder's itemView and also
 * sits in a typed field, so getPostCardView returns it without a cast.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatTextMessageView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatTextHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatTextMessageView postCardView;

    @NotNull
    public final ChatTextMessageView getPostCardView() {
        return this.postCardView;
    }

    public ChatTextHolder(@NotNull ChatTextMessageView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
