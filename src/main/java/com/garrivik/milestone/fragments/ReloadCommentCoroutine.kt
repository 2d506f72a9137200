/*
 * After a reload event, finds the comment whose id matches the event in the fragment's comments
 * and swaps in the value from CommentActions. Then, on the main dispatcher, it either writes that
 * value back into the list and adapter, or falls back to a full refresh.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import event.ReloadPostEvent
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import translate.CommentActions

internal suspend fun FeedDetailFragment.reloadCommentCoroutine(event: ReloadPostEvent) {
    comments?.let {
        // The Ref holders keep the match and its index mutable for the main-thread block below,
        // and an index of -1 means no match was found.
        val comment = Ref.ObjectRef<Comment?>()
        val commentIndex = Ref.IntRef()
        commentIndex.element = -1
        for (i in 0 until comments.size) {
            val comment1: Comment = comments[i]
            if (ObjectHelper.isExactlySame(comment1.id, event.commentId)) {
                comment.element = comment1
                commentIndex.element = i
                break
            }
        }
        // Only a found comment is looked up again; if that lookup returns null, the UI step below
        // refreshes instead of patching one row.
        comment.element?.let {
            comment.element = CommentActions.getInstance().getNonTranslatedCommentFromList(comments, event.source, event.commentId)
        }
        SCLogsManager.getInstance().debugCaller("idx of comment: ${commentIndex.element}")
        withContext(contextProvider.main) {
            // update UI
            val updatedComment = comment.element
            if (commentIndex.element > -1 && updatedComment != null) {
                comments[commentIndex.element] = updatedComment
                commentAdapter!!.updateComment(commentIndex.element, comments)
            } else if (updatedComment == null) {
                setSelectedPosition(0)
                forwardRefresh()
            }
        }
    }
}
