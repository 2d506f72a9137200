/*
 * Replaces a post with its translated copy, both in the repository and in the in-memory list, then
 * asks the UI to redraw that one row.
 */
package activityfeed

import event.TranslateSuccessEvent
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshStickyPostsContentAtIndex
import com.garrivik.milestone.models.Post
import kotlinx.coroutines.withContext
import translate.CommentActions

suspend fun BasePostListViewModel.translateSuccessRefresh(post: Post?, event: TranslateSuccessEvent, position: Int) {
        // A null post throws here, while a null translation ends the call with nothing stored or
        // refreshed.
        val newPost = CommentActions.getInstance().getTranslatedPost(post!!, event.target) ?: return
        getTalkRepository().updatePost(newPost)
        withContext(coroutineContextProvider.main) {
            // Pinned posts are held in stickyPosts, so position must index that list rather than
            // posts, and each list has its own refresh event.
            if (post.isPinned) {
                stickyPosts[position] = newPost
                sendBaseUIModelEvent(RefreshStickyPostsContentAtIndex(position))
            } else {
                posts[position] = newPost
                sendBaseUIModelEvent(RefreshContentAtIndex(position))
            }
        }
    }
