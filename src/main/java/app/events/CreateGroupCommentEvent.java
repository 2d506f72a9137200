/*
 * Carries one CommentCreateResponse, assigned only in the constructor and exposed by a getter.
 * equals, hashCode and toString each use just that field, so instances with equal responses behave
 * as the same key in hash-based collections.
 */
package app.events;

import com.garrivik.milestone.models.request.CommentCreateResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CreateGroupCommentEvent {
    @NotNull
    private CommentCreateResponse comment;

    public CreateGroupCommentEvent(@NotNull CommentCreateResponse comment) {
        // A null comment throws here, before the field is set, so later methods can dereference it
        // unguarded.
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
        if (!(o instanceof CreateGroupCommentEvent)) {
            return false;
        }
        CreateGroupCommentEvent other = (CreateGroupCommentEvent) o;
        // Two nulls cannot reach this point, so the result rests entirely on
        // CommentCreateResponse's equals.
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
        return "CreateGroupCommentEvent(comment=" + comment + ")";
    }
}
