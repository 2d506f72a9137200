/*
 * Holds a ChatLocationView as a RecyclerView row; the view is passed up as itemView and kept in a
 * typed field, so getPostCardView returns it ready to bind without casting.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.ChatLocationView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatLocationHolder extends RecyclerView.ViewHolder {
    @NotNull
    private ChatLocationView postCardView;

    @NotNull
    public final ChatLocationView getPostCardView() {
        return this.postCardView;
    }

    public ChatLocationHolder(@NotNull ChatLocationView postCardView) {
        super(postCardView);
        Intrinsics.checkNotNullParameter(postCardView, "postCardView");
        this.postCardView = postCardView;
    }


}
