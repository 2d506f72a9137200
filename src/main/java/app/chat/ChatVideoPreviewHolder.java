package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatItemView2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the row view under its concrete type. Because super receives the same object, it is also
 * itemView.
 */
public final class ChatVideoPreviewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatItemView2 postCardView;

    @NotNull
    public final ChatItemView2 getPostCardView() {
        return this.postCardView;
    }

    public ChatVideoPreviewHolder(@NotNull ChatItemView2 postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
