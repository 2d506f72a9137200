/*
 * Same shape as createCommentCoroutine, but calls the repository's addComment instead of
 * saveComment; exceptions reach the caller.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Comment
import app.comment.PostCommentRepository

internal suspend fun FeedDetailFragment.createCommentRetryCoroutine(
    commentRepository: PostCommentRepository,
    comment: Comment
) {
    commentRepository.addComment(comment)
}
