/*
 * Marks the comment or reply whose id matches the event's feedId as having an unsupported file
 * extension, then posts an index-based update for it. It uses the same comment-then-reply lookup
 * as the other handlers and logs any exception without rethrowing it.
 */
package feed.detail

import app.events.FeedIdEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.ObjectHelper

internal suspend fun FeedDetailViewModel.fileExtensionNotSupportedCoroutine(event: FeedIdEvent) {
    SCLogsManager.getInstance().debugCaller("fileExtensionNotSupported FeedId = " + event.feedId)
    try {
        // An event for the post itself, compared with isSame against postId, is ignored; only
        // comments and replies are marked.
        if (ObjectHelper.isSame(event.feedId, postId)) {
            return
        }
        val feedId = event.feedId
        val list = getCommentsListFromView()
        val indexToUpdate = indexOfComment(feedId, list)
        if (indexToUpdate > -1) {
            val commentToUpdate = list[indexToUpdate]
            if (ObjectHelper.isExactlySame(commentToUpdate.id, feedId)) {
                commentToUpdate.isFileExtensionNotSupported = true
                list[indexToUpdate] = commentToUpdate
                postEvent(CommentEvent.UpdateCommentAtIndex(indexToUpdate, "UPLOAD_PROGRESS", commentToUpdate))

            }
        } else {
            val (commentIndex, replyIndex) = findReplyPosition(feedId, list)
            if (commentIndex > -1 && replyIndex > -1) {
                val commentToUpdate = list[commentIndex]
                val replyToUpdate = commentToUpdate.replies.get(replyIndex)
                // The reply is not rechecked with isExactlySame, and the update event carries the
                // parent comment plus both indices.
                replyToUpdate.isFileExtensionNotSupported = true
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
    } catch (e: Exception) {
        SCLogsManager.getInstance()
            .errorCaller("some exception occurred in fileExtensionNotSupported " + e.message)
    }
}
