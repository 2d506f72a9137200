/*
 * Handles a delete-comment upload event by clearing the matching top-level comment's uploading
 * flag and posting OnCommentDeleted; replies are not searched, and an unmatched id does nothing.
 */
package feed.detail

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.uploadProgress.DeleteCommentUpload

internal suspend fun FeedDetailViewModel.deleteCommentUploadCoroutine(upload: DeleteCommentUpload) {
    SCLogsManager.getInstance()
        .debugCaller("Delete Comment Upload Event")
    val uniqueId: String = upload.commentId
    val list: MutableList<Comment> = getCommentsListFromView()
    val indexToUpdate: Int = indexOfComment(uniqueId, list)
    if (indexToUpdate > -1) {
        val commentToUpdate: Comment = list.get(indexToUpdate)
        // The flag is cleared before the id check, so it changes even when isExactlySame fails and
        // no event is posted.
        commentToUpdate.isUploading = false
        if (ObjectHelper.isExactlySame(commentToUpdate.id, uniqueId)) {
            list[indexToUpdate] = commentToUpdate
            postEvent(CommentEvent.OnCommentDeleted(commentToUpdate))
        }
    }
}
