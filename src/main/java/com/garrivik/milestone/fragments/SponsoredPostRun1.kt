/*
 * Saves the post through the PostListingProcessor singleton, built from the TalkDatabase and
 * CoroutineDispatchers instances; a null post throws at the !! assertion.
 */
package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import postlisting.PostListingProcessor

private suspend fun FeedDetailFragment.sponsoredPostRun1(post: Post?) {
    // update post in db
    PostListingProcessor.getInstance(
        TalkDatabase.getInstance(), CoroutineDispatchers.getInstance()
    ).updatePost(post!!)

}
