/*
 * Replaces a pinned post with its non-translated form after a ReloadPostEvent, and refetches it
 * when CommentActions returns null. The list, adapter and database work all run on
 * contextProvider.main.
 */
package com.garrivik.milestone.fragments

import app.events.SharedComponentHolder
import event.ReloadPostEvent
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import translate.CommentActions
import kotlinx.coroutines.withContext

internal suspend fun PinPostsFeedListFragment.reloadPostFetch(
    post: Post?,
    reloadPostEvent: ReloadPostEvent,
    localPosition: Int
) {
    // post!! throws if the caller passes null.
    val modifiedPost = CommentActions.getInstance().getNonTranslatedPost(post!!, reloadPostEvent.source)
    withContext(contextProvider.main) {
        if (modifiedPost != null) {
            // Assumes posts is non-null and localPosition is in range. The list is updated before
            // the adapter is notified.
            posts!![localPosition] = modifiedPost
            pinPostsRecyclerAdapter.onPostChanged(posts!!, localPosition)
            SharedComponentHolder.getComponent().post(ActivityPostDBSealedModel.SavePostInDB(modifiedPost))
        } else {
            fetchFeedPost(reloadPostEvent.postId, true)
        }
    }
}
