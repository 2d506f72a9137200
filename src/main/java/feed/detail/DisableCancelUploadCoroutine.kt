package feed.detail

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.DisableCancelUpload

/**
 * Clears the uploading flag on the top-level comment or reply whose id matches the upload's feed
 * id. Nothing happens if neither is found.
 */
internal suspend fun FeedDetailViewModel.disableCancelUploadCoroutine(upload: DisableCancelUpload) {
    SCLogsManager.getInstance().debugCaller("DisableCancelUpload FeedId = " + upload.feedId)
    val feedId = upload.feedId
    val list = getCommentsListFromView()
    val indexToUpdate = indexOfCommentIn(feedId, list)
    if (indexToUpdate > -1) {
        val commentToUpdate = list[indexToUpdate]
        commentToUpdate.setUploading(false)
        if (ObjectHelper.isExactlySame(commentToUpdate.getId(), feedId)) {
            list[indexToUpdate] = commentToUpdate
            postEvent(FeedDetailEvent.UpdateCommentAtIndex(indexToUpdate, "UPLOAD_PROGRESS", commentToUpdate))
        }
    } else {
        // Replies are searched only when no top-level comment matched. Both indices must be found
        // before the reply is touched.
        val (commentIndex, replyIndex) = findReplyPositionOf(feedId, list)
        if (commentIndex > -1 && replyIndex > -1) {
            val commentToUpdate = list[commentIndex]
            val replyToUpdate = commentToUpdate.getReplies().get(replyIndex)
            replyToUpdate.setUploading(false)
            // The event carries the parent comment, whose reply was changed in place.
            postEvent(
                FeedDetailEvent.UpdateReplyAtIndex(
                    commentIndex,
                    replyIndex,
                    "UPLOAD_PROGRESS_REPLY",
                    commentToUpdate
                )
            )
        }
    }
}
