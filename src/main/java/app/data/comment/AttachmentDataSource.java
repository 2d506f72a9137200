package app.data.comment;

import com.garrivik.milestone.models.Attachment;

import java.util.List;

import jm.v_2;

import app.data.model.CommentAttachmentsResponse;
import app.data.model.PostAttachmentsResponse;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each call's result type is the continuation's type argument; deletion works either per
 * attachment id or, for all of a post's attachments, per post id.
 */
public interface AttachmentDataSource {

    @Nullable
    Object deleteAttachment(@NotNull String attachmentId, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object deleteAttachmentsByPost(@NotNull String postId, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object getAttachment(@NotNull String id, @NotNull d_2<? super CommentAttachmentsResponse> continuation);

    @Nullable
    Object getPostAttachments(@NotNull String postId, @NotNull d_2<? super PostAttachmentsResponse> continuation);

    @Nullable
    Object saveAttachment(@NotNull Attachment attachment, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object saveAttachments(@NotNull List<Attachment> list, @NotNull d_2<? super v_2> continuation);
}
