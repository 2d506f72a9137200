/*
 * Applies a comment translation to a pinned post: it gets the post with the target comment
 * translated, then, on the main dispatcher, saves it to the database and asks the adapter to
 * redraw that row with the COMMENT_LIKE payload string.
 */
package com.garrivik.milestone.fragments

import app.events.SharedComponentHolder
import event.TranslateSuccessEvent
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import translate.CommentActions
import kotlinx.coroutines.withContext

class TranslateSuccessSaveCoroutine(
    private val post: Post?,
    private val event: TranslateSuccessEvent,
    private val fragment: PinPostsFeedListFragment,
    private val position: Int
) {

    suspend fun operate() {
        // Posts without a comments list stop here, before any translation or adapter update.
        if (post!!.comments == null) {
            return
        }
        val updatedPost = CommentActions.getInstance()
            .getTranslatedComment(post, event.target, event.commentId)
        // Switch to main thread
        withContext(fragment.contextProvider.main) {
            if (updatedPost != null) {
                SharedComponentHolder.getComponent()
                    .post(ActivityPostDBSealedModel.SavePostInDB(updatedPost))
            }
            fragment.pinPostsRecyclerAdapter.onStringUpdate(
                position,
                "COMMENT_LIKE"
            )
        }
    }
}
