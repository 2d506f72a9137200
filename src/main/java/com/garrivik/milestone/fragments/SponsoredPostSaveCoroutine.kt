package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import postlisting.PostListingProcessor

internal suspend fun FeedDetailFragment.sponsoredPostSaveCoroutine(post: Post) {
    // The shared processor of the database instance and dispatchers writes the post.
    val repository = PostListingProcessor.getInstance(
        TalkDatabase.getInstance(),
        CoroutineDispatchers.getInstance()
    )
    repository.updatePost(post)
}
