/*
 * Finishes a reply reload. The caller passes in the located reply and its indices through Ref
 * holders, and the reply is swapped for the value from CommentActions. On the main dispatcher,
 * that value is written into its parent comment's replies; if the value is null, the parent's
 * replies are reloaded.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.utils.ObjectHelper
import event.ReloadPostEvent
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import translate.CommentActions

internal suspend fun FeedDetailFragment.reloadPostCoroutine(
    reply: Ref.ObjectRef<Comment?>,
    event: ReloadPostEvent,
    commentIndex: Ref.IntRef,
    replyIndex: Ref.IntRef,
    replyPosition: Ref.IntRef
) {
    reply.element?.let {
        reply.element = CommentActions.getInstance().getNonTranslatedCommentReply(comments, event.source, event.commentId, event.parentId)
    }
    SCLogsManager.getInstance().debugCaller("idx of comment: ${commentIndex.element}")
    SCLogsManager.getInstance().debugCaller("idx of reply: ${replyIndex.element}")
    SCLogsManager.getInstance().debugCaller("reply is null ${ObjectHelper.isEmpty(reply.element)}")
    // update UI
    withContext(contextProvider.main) {
        val updatedComment = reply.element
        // Both indices must be set (above -1); a reply that exists but has an unset index leads to
        // no change here at all.
        if (commentIndex.element > -1 && replyIndex.element > -1 && updatedComment != null) {
            comments[commentIndex.element].replies[replyIndex.element] = updatedComment
            commentAdapter!!.updateComment(commentIndex.element, comments)
        } else if (updatedComment == null) {
            commentHelper!!.reloadReplies(
                event.parentId!!, replyPosition.element
            )
        }
    }
}
