/*
 * Handles a ReloadPostEvent aimed at one comment or reply of a post shown in
 * PinPostsFeedListFragment. The CommentActions lookup runs in the caller's coroutine context, and
 * withContext then moves the refetch, database event and adapter update to contextProvider.main.
 */
package com.garrivik.milestone.fragments

import app.events.SharedComponentHolder
import event.ReloadPostEvent
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.models.Post
import translate.CommentActions
import kotlinx.coroutines.withContext

// Re-syncs the post's comments; falls back to refetching the post when nothing comes back.
internal suspend fun PinPostsFeedListFragment.reloadCommentSync(
    post: Post,
    reloadPostEvent: ReloadPostEvent,
    localPosition: Int
) {
    val modifiedPost = CommentActions.getInstance().getNonTranslatedCommentReply(post.comments,
        reloadPostEvent.source,
        reloadPostEvent.commentId,
        reloadPostEvent.parentId)
    withContext(contextProvider.main) {
        // Only null versus non-null matters here. A null result refetches the post, while any
        // other result saves the passed post and refreshes the row at localPosition.
        if (modifiedPost == null) {
            fetchFeedPost(reloadPostEvent.postId, true)
        } else {
            SharedComponentHolder.getComponent().post(ActivityPostDBSealedModel.SavePostInDB(post))
            pinPostsRecyclerAdapter.onStringUpdate(localPosition, "COMMENT_LIKE")
        }
    }
}
