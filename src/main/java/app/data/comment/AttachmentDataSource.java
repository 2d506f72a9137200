/*
 * Declares the storage operations for attachments, keyed by attachment id or post id: deleting one
 * or all of a post's, reading a comment's attachments by id or a whole post's, and saving one or
 * many. Each method takes a Kotlin Continuation and returns Object, the form a Kotlin suspend
 * function has when called from Java.
 */
package app.data.comment;

import com.garrivik.milestone.models.Attachment;

import java.util.List;

import kotlin.Unit;
import app.data.model.CommentAttachmentsResponse;
import app.data.model.PostAttachmentsResponse;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AttachmentDataSource {

    Object deleteAttachment(@NotNull String attachmentId, @NotNull Continuation<? super Unit> continuation);

    Object deleteAttachmentsByPost(@NotNull String postId, @NotNull Continuation<? super Unit> continuation);

    Object getAttachment(@NotNull String id, @NotNull Continuation<? super CommentAttachmentsResponse> continuation);

    Object getPostAttachments(@NotNull String postId, @NotNull Continuation<? super PostAttachmentsResponse> continuation);

    Object saveAttachment(@NotNull Attachment attachment, @NotNull Continuation<? super Unit> continuation);

    Object saveAttachments(@NotNull List<Attachment> list, @NotNull Continuation<? super Unit> continuation);
}
