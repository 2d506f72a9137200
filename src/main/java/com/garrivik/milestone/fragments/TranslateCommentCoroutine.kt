/*
 * Applies a translation result to one comment in the fragment's list. It finds the comment by the
 * event's id and, unless that comment is already marked translated, asks CommentActions for a
 * translated copy. It then switches to the main dispatcher, writes the result back at the same
 * index and tells the adapter which position changed.
 */
package com.garrivik.milestone.fragments

import event.TranslateSuccessEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import translate.CommentActions
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext

class TranslateCommentCoroutine(private val event: TranslateSuccessEvent, private val fragment: FeedDetailFragment) {
    suspend fun run() {
        if (!ObjectHelper.isEmpty(event.commentId) && fragment.comments != null) {
            var comment: Comment? = null
            var idxOfComment = -1
            for (i in 0 until fragment.comments.size) {
                val innerComment = fragment.comments[i]
                if (ObjectHelper.isExactlySame(innerComment.id, event.commentId)) {
                    //This is the comment that the user wants to translate :)
                    comment = innerComment
                    idxOfComment = i
                    break
                }
            }
            // A comment already marked translated is written back unchanged.
            if (comment != null && !comment.isTranslated) {
                comment = CommentActions.getInstance().getTranslatedCommentFromCommentList(fragment.comments, event.target, event.commentId)
            }
            SCLogsManager.getInstance().debugCaller("idx of comment: $idxOfComment")
            withContext(fragment.contextProvider.main) {
                // An index of -1 means no comment matched, so the list and adapter are left
                // untouched.
                if (idxOfComment > -1) {
                    fragment.comments[idxOfComment] = comment!!
                    fragment.commentAdapter!!.updateComment(idxOfComment, fragment.comments)
                }
            }
        }
    }
}
