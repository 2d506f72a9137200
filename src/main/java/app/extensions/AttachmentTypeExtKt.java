/*
 * Static predicates classify Chats, Post and CommentCreateResponse objects by the first
 * attachment's mime type or attachment type, or by a post's own type. The generic has-methods read
 * attachment 0 only after ObjectHelper.isEmpty reports the list non-empty, and compare it with
 * ObjectHelper.isSame. The is-wrappers fix the compared string, such as "image/gif", "file",
 * "image", "location" or "video". A chat with attachments [image, file] therefore gives
 * isChatImage true and isChatFile false.
 */
package app.extensions;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.utils.ObjectHelper;

import org.jetbrains.annotations.NotNull;

public final class AttachmentTypeExtKt {
    /**
     * Only attachment 0 is examined, so a chat whose GIF is second and whose first attachment is a
     * JPEG gives false for "image/gif". The empty check guards get(0), so an empty list returns
     * false without indexing.
     */
    public static final boolean hasChatMimeType(@NotNull Chats this_, @NotNull String type) {
        if (!ObjectHelper.isEmpty(this_.getAttachments())) {
            return ObjectHelper.isSame(this_.getAttachments().get(0).getMimeType(), type);
        }
        return false;
    }

    public static final boolean hasCommentMimeType(@NotNull CommentCreateResponse this_, @NotNull String type) {
        if (!ObjectHelper.isEmpty(this_.getAttachments())) {
            return ObjectHelper.isSame(this_.getAttachments().get(0).getMimeType(), type);
        }
        return false;
    }

    /**
     * Uses the same first-attachment rule as the mime-type checks, but compares getAttachmentType,
     * a category such as "file" or "video", instead of a mime string.
     */
    public static final boolean hasChatAttachmentType(@NotNull Chats this_, @NotNull String type) {
        if (!ObjectHelper.isEmpty(this_.getAttachments())) {
            return ObjectHelper.isSame(this_.getAttachments().get(0).getAttachmentType(), type);
        }
        return false;
    }

    public static final boolean hasPostAttachmentType(@NotNull Post this_, @NotNull String type) {
        if (!ObjectHelper.isEmpty(this_.getAttachments())) {
            return ObjectHelper.isSame(this_.getAttachments().get(0).getAttachmentType(), type);
        }
        return false;
    }

    public static final boolean hasCommentAttachmentType(@NotNull CommentCreateResponse this_, @NotNull String type) {
        if (!ObjectHelper.isEmpty(this_.getAttachments())) {
            return ObjectHelper.isSame(this_.getAttachments().get(0).getAttachmentType(), type);
        }
        return false;
    }

    public static final boolean isChatGif(@NotNull Chats this_) {
        return hasChatMimeType(this_, "image/gif");
    }

    public static final boolean isCommentGif(@NotNull CommentCreateResponse this_) {
        return hasCommentMimeType(this_, "image/gif");
    }

    /**
     * Reads the post's own type, not its attachments, so a sponsored post with no attachments
     * still returns true.
     */
    public static final boolean isSponsoredPost(@NotNull Post this_) {
        return ObjectHelper.isSame(this_.getType(), "SPONSORED");
    }

    public static final boolean isChatFile(@NotNull Chats this_) {
        return hasChatAttachmentType(this_, "file");
    }

    public static final boolean isPostFile(@NotNull Post this_) {
        return hasPostAttachmentType(this_, "file");
    }

    public static final boolean isCommentFile(@NotNull CommentCreateResponse this_) {
        return hasCommentAttachmentType(this_, "file");
    }

    public static final boolean isChatImage(@NotNull Chats this_) {
        return hasChatAttachmentType(this_, "image");
    }

    public static final boolean isChatLocation(@NotNull Chats this_) {
        return hasChatAttachmentType(this_, "location");
    }

    public static final boolean isChatVideo(@NotNull Chats this_) {
        return hasChatAttachmentType(this_, "video");
    }

    public static final boolean isPostVideo(@NotNull Post this_) {
        return hasPostAttachmentType(this_, "video");
    }

    public static final boolean isCommentVideo(@NotNull CommentCreateResponse this_) {
        return hasCommentAttachmentType(this_, "video");
    }
}
