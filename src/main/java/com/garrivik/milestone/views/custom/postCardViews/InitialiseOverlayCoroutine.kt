/*
 * Deletes the post with this id through the PostListingProcessor instance, built from the
 * TalkDatabase and CoroutineDispatchers instances, and does nothing else.
 */
package com.garrivik.milestone.views.custom.postCardViews

import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import postlisting.PostListingProcessor

internal suspend fun BasePostCardView.initialiseOverlayCoroutine(post: Post) {
    PostListingProcessor.getInstance(
        TalkDatabase.getInstance(),
        CoroutineDispatchers.getInstance()
    ).deletePost(post.id)
}
