/*
 * Declares the storage operations for comments: clearing comments under an id, deleting one
 * comment or all comments of a post, reading a single comment, a comment with its replies or a
 * counts response, and saving one or many comments. Like the other data sources here, each method
 * is a suspending call that receives a Continuation and returns Object.
 */
package app.data.comment;

import com.garrivik.milestone.models.Comment;

import java.util.List;

import kotlin.Unit;
import app.data.model.CommentWithReplies;
import app.data.model.CommentsResponse;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommentDataSource {

    Object clearComments(@NotNull String id, @NotNull Continuation<? super Unit> continuation);

    Object deleteComment(@NotNull String commentId, @NotNull Continuation<? super Unit> continuation);

    Object deleteCommentsByPost(@NotNull String postId, @NotNull Continuation<? super Unit> continuation);

    Object getComment(@NotNull String commentId, @NotNull Continuation<? super Comment> continuation);

    Object getCommentCounts(@NotNull String id, @NotNull Continuation<? super CommentsResponse> continuation);

    Object getCommentWithReplies(@NotNull String commentId, @NotNull Continuation<? super CommentWithReplies> continuation);

    Object saveComment(@NotNull Comment comment, @NotNull Continuation<? super Unit> continuation);

    Object saveComments(@NotNull List<Comment> list, @NotNull Continuation<? super Unit> continuation);
}
