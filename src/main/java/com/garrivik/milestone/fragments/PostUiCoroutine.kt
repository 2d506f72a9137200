/*
 * Refreshes the comment adapter with the fragment's post; throws if either is null.
 */
package com.garrivik.milestone.fragments

class PostUiCoroutine(private val fragment: FeedDetailFragment) {
    suspend fun run() {
        fragment.commentAdapter!!.updatePost(fragment.post!!, true)
    }
}
