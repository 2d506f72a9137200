/*
 * Clears the uploading flag on the comment or reply whose id equals the event's feedId and posts
 * an index-based update event for that item. Top-level comments are searched first, and replies
 * only when none matches. Exceptions are not caught here, so they reach the caller.
 */
package feed.detail

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload

internal suspend fun FeedDetailViewModel.disableCancelUploadCoroutine(upload: DisableCancelUpload) {
    SCLogsManager.getInstance().debugCaller("DisableCancelUpload FeedId = " + upload.feedId)
    val feedId = upload.feedId
    val list = getCommentsListFromView()
    val indexToUpdate = indexOfComment(feedId, list)
    if (indexToUpdate > -1) {
        val commentToUpdate = list[indexToUpdate]
        commentToUpdate.isUploading = false
        if (ObjectHelper.isExactlySame(commentToUpdate.id, feedId)) {
            list[indexToUpdate] = commentToUpdate
            postEvent(CommentEvent.UpdateCommentAtIndex(indexToUpdate, "UPLOAD_PROGRESS", commentToUpdate))
        }
    } else {
        val (commentIndex, replyIndex) = findReplyPosition(feedId, list)
        if (commentIndex > -1 && replyIndex > -1) {
            val commentToUpdate = list[commentIndex]
            val replyToUpdate = commentToUpdate.replies.get(replyIndex)
            // The reply path skips the isExactlySame recheck, and its event carries the parent
            // comment along with both indices.
            replyToUpdate.isUploading = false
            postEvent(
                CommentEvent.UpdateReplyAtIndex(
                    commentIndex,
                    replyIndex,
                    "UPLOAD_PROGRESS_REPLY",
                    commentToUpdate
                )
            )
        }
    }
}
