/*
 * Replaces the fragment's post with the CommentActions non-translated version for the event
 * source, then refreshes the adapter on the main dispatcher.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Post
import event.ReloadPostEvent
import kotlinx.coroutines.withContext
import translate.CommentActions

internal suspend fun FeedDetailFragment.reloadPostFallbackCoroutine(
    post: Post?,
    event: ReloadPostEvent
) {
    // A non-null post is required here, and no commentId is passed, unlike the fetch path.
    this.post = CommentActions.getInstance().getNonTranslatedPost(post!!, event.source)
    withContext(contextProvider.main) {
        reloadPostRefreshCoroutine()
    }
}
