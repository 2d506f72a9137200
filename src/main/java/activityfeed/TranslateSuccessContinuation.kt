/*
 * Applies a comment translation to a stored post, then on the main dispatcher calls the pinned or
 * the unpinned list callback, chosen by the post's isPinned flag.
 */
package activityfeed

import event.TranslateSuccessEvent
import com.garrivik.milestone.models.Post
import kotlinx.coroutines.withContext
import translate.CommentActions

suspend fun BasePostListViewModel.translateSuccess(post: Post?, event: TranslateSuccessEvent, position: Int) {
        if (post == null || post.comments == null) return
        val newPost = CommentActions.getInstance().getTranslatedComment(post, event.target, event.commentId)
        newPost?.let { getTalkRepository().updatePost(it) }
        // This runs even when no translated post came back, so the callback fires either way.
        withContext(coroutineContextProvider.main) {
            if (post.isPinned) {
                onActionPerformed(position, "COMMENT_LIKE")
            } else {
                onPostReported(position, "COMMENT_LIKE")
            }
        }
    }
