/*
 * Sends the current post to commentAdapter, or calls onFeedCommentChange(false) when post is null.
 */
package com.garrivik.milestone.fragments

internal suspend fun FeedDetailFragment.reloadPostRefreshCoroutine() {
    if (post != null) {
        commentAdapter!!.updatePost(post!!, true)
    } else {
        onFeedCommentChange(false)
    }
}
