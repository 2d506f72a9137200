/*
 * Writes the referenced comment into the comments list at the given parent and reply indices, then
 * tells the adapter about that parent.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Comment
import kotlin.jvm.internal.Ref

internal suspend fun FeedDetailFragment.translateCommentApplyCoroutine(
    parentPosition: Ref.IntRef,
    replyPosition: Ref.IntRef,
    comment: Ref.ObjectRef<Comment?>
) {
    // If either index is -1 or lower, nothing is written and the adapter is not notified.
    if (parentPosition.element > -1 && replyPosition.element > -1) {
        comments!![parentPosition.element].replies!![replyPosition.element] = comment.element!!
        commentAdapter!!.updateComment(parentPosition.element, comments)
    }
}
