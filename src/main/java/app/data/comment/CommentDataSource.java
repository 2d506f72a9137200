package app.data.comment;

import com.garrivik.milestone.models.Comment;

import java.util.List;

import jm.v_2;

import app.data.model.CommentWithReplies;
import app.data.model.CommentsResponse;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Comments are removed three ways: clearComments by an id, deleteComment by comment id, and
 * deleteCommentsByPost by post id.
 */
public interface CommentDataSource {

    @Nullable
    Object clearComments(@NotNull String id, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object deleteComment(@NotNull String commentId, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object deleteCommentsByPost(@NotNull String postId, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object getComment(@NotNull String commentId, @NotNull d_2<? super Comment> continuation);

    /**
     * Returns a CommentsResponse for the id, not a bare number.
     */
    @Nullable
    Object getCommentCounts(@NotNull String id, @NotNull d_2<? super CommentsResponse> continuation);

    @Nullable
    Object getCommentWithReplies(@NotNull String commentId, @NotNull d_2<? super CommentWithReplies> continuation);

    @Nullable
    Object saveComment(@NotNull Comment comment, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object saveComments(@NotNull List<Comment> list, @NotNull d_2<? super v_2> continuation);
}
