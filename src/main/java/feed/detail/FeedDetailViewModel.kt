package feed.detail

import attachment.BaseViewModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost
import com.garrivik.milestone.utils.uploadProgress.UploadProgressToServer

class FeedDetailViewModel : BaseViewModel() {

    /**
     * Sets the upload percent on the matching top-level comment, else on the matching reply; if
     * neither matches, nothing is posted.
     */
    private suspend fun uploadProgressCoroutine(uploadProgress: UploadProgressToServer) {
        SCLogsManager.getInstance().debugCaller("UploadProgressToServer : Upload Percent " + uploadProgress.percent)
        val feedId = uploadProgress.feedId
        val list = getCommentsListFromView()
        val index = indexOfCommentIn(feedId, list)
        if (index > -1) {
            val comment: Comment = list[index]
            comment.uploadPercent = uploadProgress.percent
            // The index lookup alone is not enough: the event is posted only when the id equals
            // feedId exactly.
            if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                list[index] = comment
                postEvent(CommentEvent.UpdateCommentAtIndex(index, "UPLOAD_PROGRESS", comment))
            }
        } else {
            // Not a top-level comment: look for it among the replies
            val (commentIndex, replyIndex) = findReplyPositionOf(feedId, list)
            if (commentIndex > -1
                    && replyIndex > -1) {
                val comment: Comment = list[commentIndex]
                // The reply is changed in place, and the event carries the whole parent comment
                // with both indices.
                comment.replies[replyIndex].uploadPercent = uploadProgress.percent
                postEvent(CommentEvent.UpdateReplyAtIndex(commentIndex, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
            }
        }
    }

    private suspend fun retryUploadPostCoroutine(retryUploadPost: ShowRetryUploadPost) {
        SCLogsManager.getInstance().debugCaller("showRetryUploadPost FeedId = " + retryUploadPost.feedId)
        try {
            // A retry for the post itself goes to the post view and skips the comment search.
            if (ObjectHelper.isSame(retryUploadPost.feedId, getPostIdOf())) {
                postEvent(CommentEvent.ShowRetryOnPost(retryUploadPost))
                return
            }
            val feedId = retryUploadPost.feedId
            val list = getCommentsListFromView()
            val index = indexOfCommentIn(feedId, list)
            if (index > -1) {
                val comment: Comment = list[index]
                if (ObjectHelper.isExactlySame(comment.id, feedId)) {
                    comment.isUploadPaused = retryUploadPost.isUploadPaused
                    list[index] = comment
                    postEvent(CommentEvent.UpdateCommentAtIndex(index, "UPLOAD_PROGRESS", comment))
                }
                // A top-level match ends here even when the exact id check fails, so replies are
                // never searched.
                return
            }
            // Not a top-level comment: look for it among the replies
            val (commentIndex, replyIndex) = findReplyPositionOf(feedId, list)
            if (commentIndex > -1
                    && replyIndex > -1) {
                val comment: Comment = list[commentIndex]
                comment.replies[replyIndex].isUploadPaused = retryUploadPost.isUploadPaused
                postEvent(CommentEvent.UpdateReplyAtIndex(commentIndex, replyIndex, "UPLOAD_PROGRESS_REPLY", comment))
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorCaller("some exception occurred in show retry " + e.message)
        }
    }
}
