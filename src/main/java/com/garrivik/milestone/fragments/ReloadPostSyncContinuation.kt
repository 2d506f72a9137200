/*
 * Restores a post's non-translated text for the comment named in a ReloadPostEvent. It then saves
 * the result and refreshes its row, or refetches the post when CommentActions returns null.
 */
package com.garrivik.milestone.fragments

import app.events.SharedComponentHolder
import event.ReloadPostEvent
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import translate.CommentActions
import kotlinx.coroutines.withContext

internal suspend fun PinPostsFeedListFragment.reloadPostSync(
    post: Post?,
    reloadPostEvent: ReloadPostEvent,
    localPosition: Int
) {
    post?.let {
        // A null post or a null comment list ends the call silently, with no refetch, no save and
        // no adapter update.
        if (it.comments != null) {
            val modifiedPost =
                CommentActions.getInstance().getNonTranslatedPost(it, reloadPostEvent.source, reloadPostEvent.commentId)
            withContext(contextProvider.main) {
                if (modifiedPost != null) {
                    SharedComponentHolder.getComponent().post(ActivityPostDBSealedModel.SavePostInDB(modifiedPost))
                    pinPostsRecyclerAdapter.onStringUpdate(localPosition, "COMMENT_LIKE")
                } else {
                    fetchFeedPost(reloadPostEvent.postId, true)
                }
            }
        }
    }
}
