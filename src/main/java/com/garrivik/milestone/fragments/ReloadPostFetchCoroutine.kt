/*
 * Replaces the fragment's post with the non-translated version for the event's source and comment
 * id, then updates the adapter on the main dispatcher.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.models.Post
import event.ReloadPostEvent
import kotlinx.coroutines.withContext
import translate.CommentActions

internal suspend fun FeedDetailFragment.reloadPostFetchCoroutine(
    post: Post?,
    event: ReloadPostEvent
) {
    // When the post or its comments are missing, it returns before this.post or the UI is touched.
    if (post == null || post.comments == null) {
        return
    }
    // Update post object with new data
    this.post = CommentActions.getInstance().getNonTranslatedPost(post, event.source, event.commentId)
    withContext(contextProvider.main) { reloadPostUiCoroutine() }
}
