/*
 * The body matches reloadPostRefreshCoroutine: the adapter gets the post, or
 * onFeedCommentChange(false) runs when post is null.
 */
package com.garrivik.milestone.fragments

internal suspend fun FeedDetailFragment.reloadPostUiCoroutine() {
    if (post != null) {
        commentAdapter!!.updatePost(post!!, true)
    } else {
        onFeedCommentChange(false)
    }
}
