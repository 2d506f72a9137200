/*
 * Wraps one CommentCreateResponse, assigned only in the constructor. equals, hashCode and toString
 * all derive from that single field, so two events holding equal responses compare equal.
 */
package app.events;

import com.garrivik.milestone.models.request.CommentCreateResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CreateCommentEvent {
    @NotNull
    private CommentCreateResponse comment;

    public CreateCommentEvent(@NotNull CommentCreateResponse comment) {
        // Throws at construction when comment is null, which lets hashCode call comment.hashCode()
        // without a null check.
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.comment = comment;
    }

    @NotNull
    public final CommentCreateResponse getComment() {
        return comment;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreateCommentEvent)) {
            return false;
        }
        CreateCommentEvent other = (CreateCommentEvent) o;
        // areEqual defers to the response's own equals, so equality is only as deep as that type
        // defines it.
        if (!Intrinsics.areEqual(comment, other.comment)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return comment.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "CreateCommentEvent(comment=" + comment + ")";
    }
}
