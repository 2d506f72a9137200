/*
 * Hands the comment to the repository's saveComment and suspends until it returns; any exception
 * reaches the caller.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Comment
import app.comment.PostCommentRepository

internal suspend fun FeedDetailFragment.createCommentCoroutine(
    commentRepository: PostCommentRepository,
    comment: Comment
) {
    commentRepository.saveComment(comment)
}
