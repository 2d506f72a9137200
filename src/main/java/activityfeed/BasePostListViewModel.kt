package activityfeed

import androidx.lifecycle.viewModelScope
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.models.Post
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import translate.CommentActions

private suspend fun BasePostListViewModel.reloadPostCommentCheck(post: Post, event: ReloadPostEvent, index: Int) {
    val comments = post.comments
    val comment =
        CommentActions.getInstance().getComment(comments, event.source, event.commentId, event.parentId)
    // Only a missing comment forces a fetch; otherwise the local post is saved as is.
    if (comment == null) {
        // comment not found locally, force fetch the post
        fetchSinglePost(event.postId, true)
    } else {
        getTalkRepository().updatePost(post)
        withContext(coroutineContextProvider.main) {
            // Pinned posts refresh through onActionPerformed, others through onPostReported.
            if (post.isPinned) onActionPerformed(index, "COMMENT_LIKE")
            else onPostReported(index, "COMMENT_LIKE")
        }
    }
}

private suspend fun BasePostListViewModel.reloadPostFetch(post: Post, event: ReloadPostEvent, index: Int) {
    val result = CommentActions.getInstance().getPostWithComment(post, event.source, event.commentId)
    withContext(coroutineContextProvider.main) {
        if (result != null) {
            // The save is launched and not awaited, so the refresh below does not wait for it.
            viewModelScope.launch(coroutineContextProvider.io) {
                getTalkRepository().updatePost(result)
            }
            if (post.isPinned) onActionPerformed(
                index,
                "COMMENT_LIKE"
            )
            else onPostReported(index, "COMMENT_LIKE")
        } else {
            // no updated post, force fetch the post
            fetchSinglePost(event.postId, true)
        }
    }
}

private suspend fun BasePostListViewModel.reloadPostRequest(post: Post?, event: ReloadPostEvent, index: Int) {
    // post must not be null; a null post throws before any lookup or fetch.
    val result = CommentActions.getInstance().getPost(post!!, event.source)
    withContext(coroutineContextProvider.main) {
        if (result != null) {
            // The result's pinned flag picks the list, so index must be valid in stickyPosts for
            // pinned results and in posts otherwise.
            if (result.isPinned) {
                stickyPosts[index] = result
                updateUiState(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
            } else {
                posts[index] = result
                updateUiState(BasePostListUISealedModel.RefreshContentAtIndex(index))
            }

            // The save runs on the io dispatcher and is not awaited, so the list and UI update
            // first.
            viewModelScope.launch(coroutineContextProvider.io) {
                getTalkRepository().updatePost(result)
            }
        } else {
            // no updated post, force fetch the post
            fetchSinglePost(event.postId, true)
        }

    }
}

private suspend fun BasePostListViewModel.translateSuccess(post: Post, event: TranslateSuccessEvent, index: Int) {

    CommentActions.getInstance()
        .updateTranslation(post, event.target, event.commentId, event.replyId)?.let {
            getTalkRepository().updatePost(it)
        }

    // The refresh runs even when updateTranslation returned null and nothing was saved.
    withContext(coroutineContextProvider.main) {
        if (post.isPinned) onActionPerformed(index, "COMMENT_LIKE")
        else onPostReported(index, "COMMENT_LIKE")
    }
}
