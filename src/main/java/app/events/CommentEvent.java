package app.events;

import com.garrivik.milestone.models.Comment;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Event carrying a comment
 */

public final class CommentEvent {




    /**
     * Not final, but nothing in this class reassigns it after construction.
     */
    @NotNull
    private Comment comment;

    @NotNull
    public final Comment getComment() {
        return this.comment;
    }

    public CommentEvent(@NotNull Comment comment) {
        l_2.f(comment, "comment");
        this.comment = comment;
    }

}
