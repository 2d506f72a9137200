/*
 * Wraps a required Comment; the constructor rejects null and there is no setter, so the wrapped
 * comment stays the one given.
 */
package app.events;

import com.garrivik.milestone.models.Comment;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying a comment
 */

public final class CommentEvent {




    @NotNull
    private Comment comment;

    @NotNull
    public final Comment getComment() {
        return this.comment;
    }

    public CommentEvent(@NotNull Comment comment) {
        Intrinsics.checkNotNullParameter(comment, "comment");
        this.comment = comment;
    }

}
