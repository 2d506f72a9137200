/*
 * Applies a translation result to one reply. It finds the parent comment by the event's comment
 * id, then finds the reply among that comment's replies by the event's reply id. A reply not yet
 * marked translated is replaced by a translated copy from CommentActions. The two indices and the
 * reply are then passed, wrapped in Ref holders, to the fragment's translateCommentApplyCoroutine
 * on the main dispatcher.
 */
package com.garrivik.milestone.fragments

import event.TranslateSuccessEvent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Comment
import translate.CommentActions
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class TranslateReplyCoroutine(private val event: TranslateSuccessEvent, private val fragment: FeedDetailFragment) {
    suspend fun run() {
        if (ObjectHelper.isNotEmpty(event.commentId) && ObjectHelper.isNotEmpty(fragment.comments)) {
            var idxOfComment = -1
            var idxOfReply = -1
            var reply: Comment? = null
            var i = 0
            val counter = fragment.comments.size
            while (i < counter) {
                val innerComment = fragment.comments[i]
                if (ObjectHelper.isExactlySame(innerComment.id, event.commentId)) {
                    //This is the comment that the user wants to translate :)
                    var j = 0
                    val innerCounter: Int = ObjectHelper.getSize(innerComment.replies)
                    var innerReply: Comment
                    // The comment index is recorded before the reply search, so idxOfComment can
                    // be valid while idxOfReply stays -1.
                    idxOfComment = i
                    while (j < innerCounter) {
                        innerReply = innerComment.replies[j]
                        if (ObjectHelper.isExactlySame(innerReply.id, event.replyId)) {
                            //Found the reply that the user wants to translate
                            reply = innerReply
                            idxOfReply = j
                            break
                        }
                        ++j
                    }
                    // Only the first comment whose id matches is searched, and the outer scan
                    // stops here whether or not a reply was found.
                    break
                }
                ++i
            }
            if (reply != null && !reply.isTranslated) {
                reply = CommentActions.getInstance().getTranslatedCommentReplyFromCommentReplyList(fragment.comments, event.target, event.commentId, event.replyId)
            }
            SCLogsManager.getInstance().debugCaller("idx of comment: $idxOfComment")
            SCLogsManager.getInstance().debugCaller("idx of reply: $idxOfReply")
            // Captures the final value of the reassigned reply in a val for the lambda below.
            val savedReply = reply
            withContext(fragment.contextProvider.main) {
                fragment.translateCommentApplyCoroutine(Ref.IntRef().apply { element = idxOfComment },
                    Ref.IntRef().apply { element = idxOfReply }, Ref.ObjectRef<Comment?>().apply { element = savedReply })
            }
        }
    }

}
