/*
 * Holds a ChatDeletedMessageView as a RecyclerView row; the view is both the ViewHolder's itemView
 * and the typed field returned by getPostCardView, so callers need no cast.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatDeletedMessageView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatDeletedOwnHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatDeletedMessageView postCardView;

    @NotNull
    public final ChatDeletedMessageView getPostCardView() {
        return this.postCardView;
    }

    public ChatDeletedOwnHolder(@NotNull ChatDeletedMessageView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
