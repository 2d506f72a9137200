package com.garrivik.milestone.fragments

import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.models.Post
import postlisting.PostListingProcessor

internal suspend fun FeedDetailFragment.sponsoredPostSaveCoroutine(post: Post) {
    // A new repository is built on every call from the database instance and IO dispatcher.
    val repository = PostListingProcessor.createRepository(
        TalkDatabase.getInstance(),
        CoroutineDispatchers.io
    )
    repository.updatePost(post)
}
