/*
 * Applies an attachment scan-status event to the matching comment or reply in the view's comment
 * list, then saves the changed top-level comment. The direct comment lookup runs first, and only
 * when it finds nothing is the id searched among replies. Both paths change the found objects in
 * place, and exceptions raised before the save is launched are logged and swallowed.
 */
package feed.detail

import androidx.lifecycle.viewModelScope
import app.events.OnAttachmentScanStatusUpdateEvent
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.launch

internal suspend fun FeedDetailViewModel.attachmentScanStatusCoroutine(event: OnAttachmentScanStatusUpdateEvent) {
    SCLogsManager.getInstance()
        .debugCaller("onAttachmentScanStatusUpdateEvent Unique Id = " + event.postId + ",  File State = " + event.attachmentIndex)
    try {
        val uniqueId = event.postId
        val fileState: Int = event.attachmentIndex
        val thumbnailFileState: Int = event.attachmentCount
        val attachmentId = event.attachmentId
        val list = getCommentsListFromView()
        val indexToUpdate: Int = indexOfComment(uniqueId, list)
        SCLogsManager.getInstance()
            .infoCaller("onAttachmentScanStatusUpdate Found comment with index = $indexToUpdate")
        // A negative index means no top-level comment matched, which sends control to the reply
        // search; a found comment's id is still rechecked with isExactlySame before any write.
        if (indexToUpdate > -1) {
            val commentToUpdate: Comment = list.get(indexToUpdate)
            if (ObjectHelper.isExactlySame(commentToUpdate.id, uniqueId)) {
                // file state 308 puts the comment under review
                if (fileState == 308 || thumbnailFileState == 308) {
                    commentToUpdate.isForReview = true
                }
                // Only the first attachment whose id equals attachmentId is updated; if none
                // matches, the review flag may still be set and the comment is still saved.
                commentToUpdate.attachments.firstOrNull { attachment -> attachment.id == attachmentId }
                    ?.let {
                        it.fileState = fileState
                        it.thumbnailFileState = thumbnailFileState
                        it.attachmentUrl = event.attachmentUrl
                        it.snapshotUrl = event.snapshotUrl
                    }
                list[indexToUpdate] = commentToUpdate
                // The save runs in its own coroutine on the IO context, so this function does not
                // wait for it and the surrounding try does not catch its failures.
                viewModelScope.launch(coroutineContextProvider.io) {
                    commentRepository?.saveComment(commentToUpdate)
                }
            }
        } else {
            val (commentIndex, replyIndex) = findReplyPosition(uniqueId, list)
            SCLogsManager.getInstance()
                .infoCaller("onAttachmentScanStatusUpdate Found comment with index = $indexToUpdate & reply with index = $replyIndex")
            if (commentIndex > -1 && replyIndex > -1) {
                val commentToUpdate: Comment = list.get(commentIndex)
                val replyToUpdate: Comment = commentToUpdate.replies.get(replyIndex)
                if (ObjectHelper.isExactlySame(replyToUpdate.id, uniqueId)) {
                    // Replies check only fileState, not thumbnailFileState, and only fileState and
                    // attachmentUrl are copied onto the attachment.
                    if (fileState == 308) {
                        replyToUpdate.isForReview = true
                    }
                    replyToUpdate.attachments
                        .firstOrNull { attachment -> attachment.id == attachmentId }?.let {
                            it.fileState = fileState
                            it.attachmentUrl = event.attachmentUrl
                        }
                    list[commentIndex] = commentToUpdate
                    viewModelScope.launch(coroutineContextProvider.io) {
                        commentRepository?.saveComment(commentToUpdate)
                    }
                }
            }
        }
    } catch (e: Exception) {
        SCLogsManager.getInstance()
            .errorCaller("Some exception occurred in onAttachmentScanStatusUpdate " + e.message)
        Logger.errorThrowable(e)
    }
}
