/*
 * Hands the stored comment to the repository's addComment whenever run is called from a coroutine.
 */
package com.garrivik.milestone.fragments

import app.comment.PostCommentRepository
import com.garrivik.milestone.models.Comment

class CreateCommentCoroutine2(private val repository: PostCommentRepository, private val param: Comment) {
    suspend fun run() {
        repository.addComment(param)
    }
}
