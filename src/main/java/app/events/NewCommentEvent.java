/*
 * Holds one required Comment, readable through its getter. equals and hashCode are not overridden,
 * so instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.Comment;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class NewCommentEvent {
    @NotNull
    private Comment newComment;

    public NewCommentEvent(@NotNull Comment newComment) {
        Intrinsics.checkNotNullParameter(newComment, "newComment");
        this.newComment = newComment;
    }


    @NotNull
    public final Comment getNewComment() {
        return newComment;
    }
}
