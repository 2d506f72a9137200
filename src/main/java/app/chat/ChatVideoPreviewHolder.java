/*
 * Holds a ChatMediaContainerView as a RecyclerView row; the view is the holder's itemView and is
 * also kept in a typed field, so getPostCardView returns it without any cast.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatMediaContainerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatVideoPreviewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatMediaContainerView postCardView;

    @NotNull
    public final ChatMediaContainerView getPostCardView() {
        return this.postCardView;
    }

    public ChatVideoPreviewHolder(@NotNull ChatMediaContainerView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
