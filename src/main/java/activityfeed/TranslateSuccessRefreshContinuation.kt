package activityfeed

import event.TranslateSuccessEvent
import com.garrivik.core.extensions.isFalse
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshStickyPostsContentAtIndex
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.withContext
import app.extensions.AttachmentTypeExtKt
import translate.CommentActions

suspend fun BasePostListViewModel.translateSuccessRefresh(post: Post?, event: TranslateSuccessEvent, position: Int) {
        // Only non-sponsored posts with empty processed text stop here. Sponsored posts go on to
        // translation even without processed text.
        if ((post?.let { AttachmentTypeExtKt.isSponsoredPost(it) }).isFalse() && ObjectHelper.isEmpty(post?.processedText)) return
        // A null translation leaves the repository and lists untouched.
        val newPost = CommentActions.getInstance().getTranslatedPost(post!!, event.target) ?: return
        getTalkRepository().updatePost(newPost)
        withContext(coroutineContextProvider.main) {
            // Pinned posts live in stickyPosts and others in posts, so position indexes whichever
            // list matches.
            if (post.isPinned) {
                stickyPosts[position] = newPost
                sendBaseUIModelEvent(RefreshStickyPostsContentAtIndex(position))
            } else {
                posts[position] = newPost
                sendBaseUIModelEvent(RefreshContentAtIndex(position))
            }
        }
    }
