package app.events;

import com.garrivik.milestone.models.Comment;

import org.jetbrains.annotations.NotNull;

/**
 * There are no equals or hashCode overrides, so events compare by identity, not by comment.
 */
public final class NewCommentEvent {
    @NotNull
    private Comment newComment;

    public NewCommentEvent(@NotNull Comment newComment) {
        wm.l_2.f(newComment, "newComment");
        this.newComment = newComment;
    }


    @NotNull
    public final Comment getNewComment() {
        return newComment;
    }
}
