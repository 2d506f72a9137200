package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatGroupView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the row view under its concrete type. Because super receives the same object, it is also
 * itemView.
 */
public final class PostCardViewHolderR extends RecyclerView.ViewHolder {
    @NotNull
    private ChatGroupView postCardView;

    @NotNull
    public final ChatGroupView getPostCardView() {
        return this.postCardView;
    }

    public PostCardViewHolderR(@NotNull ChatGroupView postCardView) {
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        super(postCardView);
        this.postCardView = postCardView;
    }


}
