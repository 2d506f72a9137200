/*
 * Shows a list of posts, taken from the fragment arguments, in a RecyclerView and keeps that list
 * in step with app events. onCreate reads the list and the group flag, then passes each item of
 * the view model's event channel to a UiEventCollector built on this fragment. The public bridge
 * and handle methods find a post by id with indexOfPost. They then replace the post, remove it, or
 * send the adapter a string payload naming the part that changed. onCreate must run before
 * onCreateView, because the adapter is built on posts. Translation and reload work is launched on
 * the io dispatcher of coroutineContextProvider.
 */
package com.garrivik.milestone.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.AttachmentUrlsEvent
import app.events.DeleteCommentEvent
import app.events.DeletePostEvent
import app.events.EditPostEvent
import app.events.EnableDisableCommentPostEvent
import app.events.FetchPostByIdEvent
import app.events.IdMessageEvent
import app.events.PinUnpinEvent
import app.events.PostEditEvent
import app.events.ReactPostEvent
import app.events.SpamTypesResult
import app.events.StringPair
import app.events.UserListLikeEvent
import app.events.UserPostListCommentUpdate
import app.feed3.StickyPostAdapter
import app.feed5.PostService
import app.report.ReportPostAction
import app.report.ReportPostSpam
import app.theme.ThemeColors
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.base.BaseFragment
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import feed.PinPostViewModel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * The full list of a feed's pinned posts, opened from the pinned posts card. The posts come in
 * the arguments; bus events reach it through PinPostViewModel and UiEventCollector.
 */
class PinPostsFeedListFragment : BaseFragment() {

    /**
     * This is the list the adapter is built on. onCreate replaces it when arguments exist, and
     * replacePost, removePost and the comment handlers then change it in place.
     */
    var posts: MutableList<Post>? = ArrayList()
    lateinit var pinPostsRecyclerAdapter: StickyPostAdapter
    var feedSpamReporter: ReportPostSpam? = null
    var commentSpamReporter: ReportPostAction? = null
    /**
     * Read from BUNDLE_KEY_IS_GROUP_FEED; the adapter gets its negation as its second argument.
     */
    private var isGroupFeed = false

    /**
     * Scoped to this fragment, so it outlives configuration changes for as long as the fragment
     * stays.
     */
    private val viewModel: PinPostViewModel by viewModels()

    /**
     * This screen's dispatchers, for its collectors and continuations.
     */
    val contextProvider: ICoroutineContextProvider
        get() = coroutineContextProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // A missing list key gives an empty list, not null.
            posts = arguments.getParcelableArrayList<Post>("BUNDLE_KEY_FEED_LIST") ?: ArrayList()
            isGroupFeed = arguments.getBoolean("BUNDLE_KEY_IS_GROUP_FEED")
        }
        // One collector serves the fragment's whole lifetime, and every event read from the
        // channel is passed to it.
        val collector = UiEventCollector<Any>(this)
        lifecycleScope.launch {
            // consumeEach reads until the channel closes, and it cancels the channel when this
            // coroutine ends with the lifecycle scope.
            viewModel.getEventFlow().consumeEach { collector.emit(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter is given posts itself. Each edit below is followed by an adapter call that
        // passes the list, or a row index and payload.
        pinPostsRecyclerAdapter = StickyPostAdapter(
            posts!!,
            !isGroupFeed,
            CyroToUtilsMemoryCache.getInstance(),
            requireContext(),
            ThemeColors.getInstance(context)
        )
        list.adapter = pinPostsRecyclerAdapter
        return list
    }

    /**
     * Linear search by id that ignores case, returning -1 when posts is null or no id matches.
     * Example: ids "A1" and "b2" with postId "B2" give 1.
     */
    private fun indexOfPost(postId: String?): Int {
        val list = posts ?: return -1
        for (i in list.indices) {
            if (list[i].id.equals(postId, ignoreCase = true)) return i
        }
        return -1
    }

    /** Puts the newer copy of a listed post in its place and redraws that row. */
    private fun replacePost(post: Post?) {
        if (post == null) return
        val index = indexOfPost(post.id)
        // Ids that are not in this list are ignored, so events about other posts change nothing
        // here.
        if (index > -1) {
            posts!![index] = post
            pinPostsRecyclerAdapter.onPostChanged(posts!!, index)
        }
    }

    private fun removePost(postId: String?) {
        val index = indexOfPost(postId)
        if (index > -1) {
            posts!!.removeAt(index)
            // A removal shifts every later row, so the adapter gets the whole list instead of one
            // index.
            pinPostsRecyclerAdapter.onPostsReplaced(posts!!)
        }
    }

    private fun refreshPost(postId: String?, payload: String) {
        val index = indexOfPost(postId)
        // The payload names what changed, and the row at that index is redrawn with it; the post
        // object is left as it is.
        if (index > -1) pinPostsRecyclerAdapter.onStringUpdate(index, payload)
    }

    fun bridgeUserListLike(event: UserListLikeEvent) = replacePost(event.post)

    fun bridgePostEdit(event: PostEditEvent) = replacePost(event.post)

    fun bridgeEditPost(event: EditPostEvent) = replacePost(event.post)

    fun bridgeEnableDisableComment(event: EnableDisableCommentPostEvent) {
        val post = event.post ?: return
        val index = indexOfPost(post.id)
        if (index > -1) {
            // Only the preferences are copied into the listed post; the rest of the shown post
            // stays as it was.
            posts!![index].preferences = post.preferences
            pinPostsRecyclerAdapter.onStringUpdate(index, "ENABLE_DISABLE_COMMENT")
        }
    }

    /**
     * The updated post comes with the like, so a like without a post changes nothing.
     */
    fun bridgeReactPost(event: ReactPostEvent) = replacePost(event.like?._post)

    fun bridgeUserPostListCommentUpdate(event: UserPostListCommentUpdate) {
        val comment = event.comment
        val index = indexOfPost(comment.postId)
        if (index < 0) return
        val post = posts!![index]
        // The comments are copied, and the new list is then set on the post as a whole. A comment
        // with the same id, ignoring case, is replaced in place, and a new one goes first.
        // Example: [c2, c1] plus a new c3 gives [c3, c2, c1].
        val comments = ArrayList(post.comments)
        val existing = comments.indexOfFirst { it.id.equals(comment.id, ignoreCase = true) }
        if (existing > -1) comments[existing] = comment else comments.add(0, comment)
        post.comments = comments
        pinPostsRecyclerAdapter.onPostChanged(posts!!, index)
    }

    fun startVideoPlayer(event: AttachmentUrlsEvent) {
        val url = event.url
        // No player opens for a null or empty url.
        if (url != null && url.isNotEmpty()) {
            val intent = Intent(activity, VideoExoPlayerActivity::class.java)
            intent.putExtra("video_url", url)
            intent.putExtra("video_thumb_url", event.thumbnailUrl)
            startActivity(intent)
        }
    }

    /** Opens the post a deep link names (first: post id, second: channel id). */
    fun bridgeOpenPostViaDeepLink(pair: StringPair) {
        // Both ids must be present and the fragment attached, because requireActivity throws when
        // it is detached.
        if (pair.first != null && pair.second != null && activity != null) {
            val bundle = Bundle()
            bundle.putString("post_id", pair.first)
            bundle.putBoolean("from_notification", false)
            bundle.putString("channel_id", pair.second)
            FragmentUtils.getInstance().loadFragment(requireActivity(), FeedDetailFragment::class.java, bundle, true)
        }
    }

    fun handleFetchPostById(event: FetchPostByIdEvent) = replacePost(event.post)

    fun onFetchSpamTypes(spamTypes: SpamTypesResult) {
        dismissProgressSafely()
    }

    /** An unpinned post leaves this list. */
    fun handlePinUnpin(event: PinUnpinEvent) {
        // Only events whose isUserPin is false remove the post; for user pins the list stays as it
        // is.
        if (!event.isUserPin) removePost(event.postId)
    }

    fun handleDeletePost(event: DeletePostEvent) = removePost(event.post?.id)

    fun handleDeleteComment(event: DeleteCommentEvent) {
        val response = event.deleteCommentResponse ?: return
        // The row of the deleted comment's post is redrawn with the DELETE_COMMENT payload; its
        // comment list is not edited here.
        refreshPost(response.deletedComment.postId, "DELETE_COMMENT")
    }

    /**
     * The three sponsored action events share this payload and only redraw the post's row.
     */
    fun handleActionGet(event: ActionGetCallInfoEvent) = refreshPost(event.id, "SPONSORED_ACTION")

    fun bridgeActionSet(event: ActionSetCallInfo) = refreshPost(event.id, "SPONSORED_ACTION")

    fun bridgeActionSetCallInfoFailed(event: IdMessageEvent) = refreshPost(event.id, "SPONSORED_ACTION")

    /** A post's text is translated as a whole; a comment or a reply through its own helper. */
    fun handleTranslateSuccess(event: TranslateSuccessEvent) {
        // The index and the post are taken on the calling thread before the io launch, and the
        // helpers receive both.
        val index = indexOfPost(event.postId)
        if (index < 0) return
        val post = posts!![index]
        lifecycleScope.launch(coroutineContextProvider.io) {
            // A reply id takes priority over a comment id. With neither id set, the post's own
            // text was translated.
            when {
                ObjectHelper.isNotEmpty(event.replyId) -> translateSuccessSync(post, event, index)
                ObjectHelper.isNotEmpty(event.commentId) ->
                    TranslateSuccessSaveCoroutine(post, event, this@PinPostsFeedListFragment, index).operate()
                else -> TranslateSuccessListCoroutine(post, event, this@PinPostsFeedListFragment, index).operate()
            }
        }
    }

    fun handleReloadPost(event: ReloadPostEvent) {
        val index = indexOfPost(event.postId)
        if (index < 0) return
        val post = posts!![index]
        lifecycleScope.launch(coroutineContextProvider.io) {
            when {
                // A parent id takes priority over a comment id. With neither id set, the post is
                // fetched again.
                ObjectHelper.isNotEmpty(event.parentId) -> reloadCommentSync(post, event, index)
                ObjectHelper.isNotEmpty(event.commentId) -> reloadPostSync(post, event, index)
                else -> reloadPostFetch(post, event, index)
            }
        }
    }

    /** Asks the server for one post; the answer comes back as a FetchPostByIdEvent. */
    fun fetchFeedPost(postId: String, force: Boolean) {
        // Asks for the one post with this id in the current spot: page 0 of size 1, one comment,
        // up to three reactions, and the views options turned on.
        val request = FeedRequest()
        request._id = postId
        request._user = UserRepository.getInstance().userId
        request.set_channel(CyroToUtilsMemoryCache.getInstance().spotId)
        val options = FeedOptionRequest()
        options.pageNumber = 0
        options.pageSize = 1
        val commentsOptions = CommentOptionRequest()
        commentsOptions.pageSize = 1
        commentsOptions.pageNumber = 0
        val reactionsOptions = LikeOptionRequest()
        reactionsOptions.pageSize = 3
        reactionsOptions.pageNumber = 0
        options.commentsOptions = commentsOptions
        options.likesOptions = reactionsOptions
        options.setViewsOptions(true)
        request.options = options
        // force is passed through unchanged to the request.
        request.setForce(force)
        PostService.getInstance().fetchPost(request)
    }
}
