/*
 * Saves the given non-null post through the PostListingProcessor singleton, which is obtained with
 * the TalkDatabase and CoroutineDispatchers instances.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import postlisting.PostListingProcessor

private suspend fun FeedDetailFragment.sponsoredPostRun10(post: Post) {
    // update post in db
    PostListingProcessor.getInstance(
        TalkDatabase.getInstance(), CoroutineDispatchers.getInstance()
    ).updatePost(post)

}
