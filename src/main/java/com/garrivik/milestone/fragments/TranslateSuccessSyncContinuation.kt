/*
 * Applies a TranslateSuccessEvent to one comment or reply of a post, then persists the translated
 * post and refreshes its row on contextProvider.main.
 */
package com.garrivik.milestone.fragments

import app.events.SharedComponentHolder
import event.TranslateSuccessEvent
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import translate.CommentActions
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext

internal suspend fun PinPostsFeedListFragment.translateSuccessSync(
    post: Post?,
    translateSuccessEvent: TranslateSuccessEvent,
    localPosition: Int
) {
    // Null posts and posts whose comments fail ObjectHelper.isNotEmpty are skipped entirely.
    if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
        val modifiedPost =
            CommentActions.getInstance().getTranslatedCommentReply(post,
                translateSuccessEvent.target,
                translateSuccessEvent.commentId,
                translateSuccessEvent.replyId)
        withContext(contextProvider.main) {
            modifiedPost?.let {
                SharedComponentHolder.getComponent().post(ActivityPostDBSealedModel.SavePostInDB(it))
            }
            // Runs whether or not modifiedPost is null. Unlike the reload handlers, a null result
            // never triggers fetchFeedPost.
            pinPostsRecyclerAdapter.onStringUpdate(localPosition, "COMMENT_LIKE")
        }
    }
}
