/*
 * Carries one edited comment held as a CommentCreateResponse. The constructor's null check
 * guarantees a value for the getter and for hashCode. Two events are equal when their comments are
 * equal.
 */
package app.events;

import com.garrivik.milestone.models.request.CommentCreateResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class EditCommentEvent {
    @NotNull
    private CommentCreateResponse comment;

    public EditCommentEvent(@NotNull CommentCreateResponse comment) {
        // Throws on null, so comment.hashCode() below can never reach a null field.
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.comment = comment;
    }


    @NotNull
    public final CommentCreateResponse getComment() {
        return comment;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof EditCommentEvent)) return false;

        EditCommentEvent other = (EditCommentEvent) o;
        if (!Intrinsics.areEqual(comment, other.comment)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return comment.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "EditCommentEvent(comment=" + comment + ')';
    }
}
