/*
 * Applies a translated post to one pinned list row: it fetches the translation, then, on the main
 * dispatcher, saves the post to the database, replaces the entry at position and refreshes that
 * adapter row.
 */
package com.garrivik.milestone.fragments

import app.events.SharedComponentHolder
import event.TranslateSuccessEvent
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import translate.CommentActions
import kotlinx.coroutines.withContext

class TranslateSuccessListCoroutine(
    private val post: Post?,
    private val event: TranslateSuccessEvent,
    private val fragment: PinPostsFeedListFragment,
    private val position: Int
) {

    suspend fun operate() {
        // Throws if post is null.
        val updatedPost = CommentActions.getInstance().getTranslatedPost(post!!, event.target)
        // Switch to main thread
        withContext(fragment.contextProvider.main) {
            if (updatedPost != null) {
                SharedComponentHolder.getComponent()
                    .post(ActivityPostDBSealedModel.SavePostInDB(updatedPost))
                fragment.posts!![position] = updatedPost
            }
            // Runs even when no translation came back, so the row still redraws.
            fragment.pinPostsRecyclerAdapter.onPostChanged(fragment.posts!!, position)
        }
    }
}
