package events;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the post detail screen to remove a deleted comment.
 */
public final class DeleteCommentOnUiEvent {
    @NotNull
    private final String commentId;

    public DeleteCommentOnUiEvent(@NotNull String commentId) {
        this.commentId = commentId;
    }

    @NotNull
    public final String getCommentId() {
        return commentId;
    }
}
