package app.feed4

import app.events.UserFeedRefreshEvent
import app.events.UserListLikeEvent
import androidx.lifecycle.viewModelScope
import app.events.AttachmentUrlsEvent
import app.events.EmptyEvent
import app.events.SearchUserPostResponse
import app.events.SpamTypesResult
import app.events.StringPair
import app.events.UrlInfo
import app.events.UserPostListCommentUpdate
import app.extensions.AttachmentTypeExtKt
import app.feed5.PostService
import app.report.ReportPostSpam
import attachment.BaseViewModel
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isFalse
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.SearchUserPostRequest
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.squareup.otto.Subscribe
import postlisting.PostListingProcessor
import search.api.SearchRepository
import translate.CommentActions

/**
 * ViewModel for handling user posts and their interactions.
 *
 * @property memoryCache Memory cache providing the current spot id.
 * @property userRepository User-related data repository.
 * @property translateRepository Translation repository.
 * @property searchService Service for searching posts.
 * @property feedService Service for requesting the feed.
 * @property activityPostsRepository Repository for activity posts.
 * @property feedUtils Utility class for feed-related operations.
 * @property contextProvider Provider for coroutine contexts.
 */
class UserPostsViewModel(
    private val memoryCache: CyroToUtilsMemoryCache,
    private val userRepository: UserRepository,
    private val translateRepository: CommentActions,
    private val searchService: SearchRepository,
    private val feedService: PostService,
    private val activityPostsRepository: PostListingProcessor,
    private val feedUtils: FeedUtils,
    private val contextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    init {
        register()
    }

    /**
     * Fetches the feed for a specific post.
     *
     * @param postId The ID of the post to fetch.
     * @param isHighPriority Sent as the request's force flag.
     */
    fun fetchFeedForPost(postId: String, isHighPriority: Boolean) {
        val feedRequest = FeedRequest().apply {
            _id = postId
            _user = userRepository.userId
            _channel = memoryCache.spotId
        }

        // One post per request: page 0 with size 1 returns just the post with this id.
        val feedOptionRequest = FeedOptionRequest().apply {
            pageNumber = 0
            pageSize = 1
        }

        // Only the first comment and up to 3 likes are requested with the post.
        val feedCommentOption = CommentOptionRequest().apply {
            pageSize = 1
            pageNumber = 0
        }

        val feedLikeOptionRequest = LikeOptionRequest().apply {
            pageSize = 3
            pageNumber = 0
        }

        feedOptionRequest.apply {
            commentsOptions = feedCommentOption
            likesOptions = feedLikeOptionRequest
            setViewsOptions(true)
        }

        feedRequest.apply {
            options = feedOptionRequest
            // The reload paths above always pass true when a local reload returns null.
            isForce = isHighPriority
        }

        // The assembled request is handed to feedService; nothing is returned, so any result
        // arrives outside this method.
        feedService.onFeedRequestCancelled(feedRequest)
    }

    /**
     * Searches for user posts based on a query text.
     *
     * @param pageNumber The page number to fetch.
     * @param queryText The text to search for in posts.
     */
    fun searchUserPosts(pageNumber: Int, queryText: String?) {
        // Posted before the checks below, so the loader event is emitted even when no search
        // request is sent.
        postEvent(PostListEvent.LoaderVisibilityChangeEvent(true))

        val spotId = memoryCache.spotId
        val userId = userRepository.userId

        // Spot id, user id and query text must all be non-empty; otherwise the method returns
        // without calling searchService.
        if (!spotId.isNullOrEmpty() && !userId.isNullOrEmpty() && !queryText.isNullOrEmpty()) {
            val feedOptionsRequest = FeedOptionRequest().apply {
                setPageNumber(pageNumber)
                // Each search page holds up to 10 posts; pageNumber is passed through as given by
                // the caller.
                setPageSize(10)

                setCommentsOptions(
                    CommentOptionRequest().apply {
                        // Each result carries one comment, the first page of up to 3 likes, and
                        // view data, the same shape as fetchFeedForPost.
                        pageSize = 1
                        this.pageNumber = 0
                    }
                )

                setViewsOptions(true)

                likesOptions = LikeOptionRequest().apply {
                    this.pageNumber = 0
                    pageSize = 3
                }
            }

            val request = SearchUserPostRequest(
                feedOptionsRequest,
                spotId,
                userId,
                queryText
            )
            Logger.debugCaller(request.toString())
            searchService.searchUserPosts(request)
        }
    }

    /**
     * Updates the post list for a reload event.
     *
     * @param postList The list of posts to update.
     * @param reloadPostEvent The reload post event.
     */
    @ExcludeGenerated
    fun updatePostListForReload(postList: List<Post>, reloadPostEvent: ReloadPostEvent) {
        // The try only covers the synchronous choice of branch; exceptions thrown inside the
        // coroutines launched below are not caught by it.
        try {
            val pair = feedUtils.getPostWithIndex(reloadPostEvent.postId, postList)
            // A post that is absent from the list, with a null pair or a negative index, leaves
            // the list unchanged and starts no work.
            if (pair == null || pair.index <= -1) {
                return
            }

            val index = pair.index
            val post = pair.post

            // Branch order matters: a non-empty parentId takes the reply path even when commentId
            // is also set, and the post-level path runs only when both are empty.
            if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                SCLogsManager.getInstance().debugCaller("Setting reply reload event here")
                if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
                    // Reply reloads run on io; a null result falls back to refetching the whole
                    // post with the force flag set.
                    viewModelScope.launch(contextProvider.io) {
                        val updatedPost = translateRepository
                            .getNonTranslatedCommentReply(
                                post.comments,
                                reloadPostEvent.source,
                                reloadPostEvent.commentId,
                                reloadPostEvent.parentId
                            )
                        if (updatedPost == null) {
                            fetchFeedForPost(reloadPostEvent.postId, true)
                        } else {
                            // This branch posts from the io context without switching to main,
                            // unlike the comment and post branches below.
                            activityPostsRepository.updatePost(post)
                            postEvent(
                                PostListEvent.UpdateContentAtIndexEvent(
                                    index,
                                    "COMMENT_LIKE"
                                )
                            )
                        }
                    }
                }
            } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                if (post?.comments != null) {
                    viewModelScope.launch(contextProvider.io) {
                        val updatedPost = translateRepository
                            .getNonTranslatedPost(
                                post,
                                reloadPostEvent.source,
                                reloadPostEvent.commentId
                            )
                        // The outcome is decided on main so postEvent runs there, and the storage
                        // write is relaunched on io so the UI event does not wait for it.
                        withContext(contextProvider.main) {
                            if (updatedPost != null) {
                                viewModelScope.launch(contextProvider.io) {
                                    activityPostsRepository
                                        .updatePost(updatedPost)
                                }
                                postEvent(
                                    PostListEvent.UpdateContentAtIndexEvent(
                                        index,
                                        "COMMENT_LIKE"
                                    )
                                )
                            } else {
                                fetchFeedForPost(reloadPostEvent.postId, true)
                            }
                        }
                    }
                }
            } else {
                // Reached only when parentId and commentId are both empty, so pair.post must be
                // non-null here or the coroutine throws.
                viewModelScope.launch(contextProvider.io) {
                    val updatedPost =
                        translateRepository.getNonTranslatedPost(
                            post!!,
                            reloadPostEvent.source
                        )
                    withContext(contextProvider.main) {
                        if (updatedPost != null) {
                            // The post-level result is sent with RefreshContentAtIndexEvent
                            // carrying the new post, while the comment branches only send the
                            // index with "COMMENT_LIKE".
                            postEvent(
                                PostListEvent.RefreshContentAtIndexEvent(
                                    index,
                                    updatedPost
                                )
                            )
                            viewModelScope.launch(contextProvider.io) {
                                activityPostsRepository.updatePost(
                                    updatedPost
                                )
                            }
                        } else {
                            fetchFeedForPost(reloadPostEvent.postId, true)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Updates the post list for a translation event.
     *
     * @param postList The list of posts to update.
     * @param translateSuccessEvent The translate success event.
     */
    @ExcludeGenerated
    fun updatePostListForTranslate(
        postList: List<Post>,
        translateSuccessEvent: TranslateSuccessEvent
    ) {
        try {
            // Without a post id there is nothing to locate, so the event is ignored.
            val postId = translateSuccessEvent.postId ?: return
            val pair = feedUtils.getPostWithIndex(postId, postList)
            if (pair == null || pair.index <= -1) {
                return
            }

            val index = pair.index
            val post = pair.post

            if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                SCLogsManager.getInstance().debugCaller("Setting reply translation")
                // Reply translation needs a post with at least one comment; otherwise nothing is
                // launched.
                if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
                    viewModelScope.launch(contextProvider.io) {
                        val updatedPost = translateRepository
                            .getTranslatedCommentReply(
                                post,
                                translateSuccessEvent.target,
                                translateSuccessEvent.commentId,
                                translateSuccessEvent.replyId
                            )
                        activityPostsRepository.updatePost(updatedPost)
                        postEvent(
                            PostListEvent.UpdateContentAtIndexEvent(
                                index,
                                "COMMENT_LIKE"
                            )
                        )
                    }
                }
            } else if (!ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                viewModelScope.launch(contextProvider.io) {
                    // Checked inside the coroutine, so a post without comments still launches a
                    // coroutine that then does nothing.
                    if (post?.comments != null) {
                        val updatedPost =
                            translateRepository.getTranslatedComment(
                                post,
                                translateSuccessEvent.target,
                                translateSuccessEvent.commentId
                            )
                        // A null translation skips storing, but the UpdateContentAtIndexEvent
                        // below is still posted for the index.
                        if (updatedPost != null) {
                            activityPostsRepository.updatePost(
                                updatedPost
                            )
                        }
                        postEvent(
                            PostListEvent.UpdateContentAtIndexEvent(
                                index,
                                "COMMENT_LIKE"
                            )
                        )
                    }
                }
            } else {
                viewModelScope.launch(contextProvider.io) {
                    // Skip when the sponsored flag is false and there is no processed text
                    if (!(post?.let { AttachmentTypeExtKt.isSponsoredPost(it) }).isFalse() || !ObjectHelper.isEmpty(post?.processedText)) {
                        // A null translation ends the coroutine, so neither storage nor the
                        // refresh event happens.
                        val updatedPost =
                            translateRepository.getTranslatedPost(
                                post!!,
                                translateSuccessEvent.target
                            ) ?: return@launch
                        activityPostsRepository.updatePost(updatedPost)
                        postEvent(
                            PostListEvent.RefreshContentAtIndexEvent(
                                index,
                                updatedPost
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            SCLogsManager.getInstance().errorThrowable(e)
        }
    }

    /**
     * Called when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // Unregistering stops bus delivery once the ViewModel is cleared, so no event is posted
        // into a cleared ViewModel.
        unregister()
    }

    /**
     * Subscribes to reload post events.
     *
     * @param reloadPostEvent The reload post event.
     */
    @Subscribe
    fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        SCLogsManager.getInstance().infoCaller("On reloadPostEvent ")
        // The post list is not held here; the reload event is handed to the observer, which owns
        // the list.
        postEvent(PostListEvent.GetPostListToReloadEvent(reloadPostEvent))
    }

    /**
     * Subscribes to translate success events.
     *
     * @param translateSuccessEvent The translate success event.
     */
    @Subscribe
    fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        SCLogsManager.getInstance().infoCaller("On TranslateSuccessEvent ")
        // As with reloads, the translate event goes to the observer along with the request for the
        // current list.
        postEvent(PostListEvent.GetPostListEvent(translateSuccessEvent))
    }

    /**
     * Subscribes to comment update events.
     *
     * @param userPostListCommentUpdate The comment update event.
     */
    @Subscribe
    fun commentUpdate(userPostListCommentUpdate: UserPostListCommentUpdate) {
        // Each subscriber from here on wraps the bus event unchanged in the matching
        // PostListEvent.
        postEvent(PostListEvent.UserPostListCommentUpdateEvent(userPostListCommentUpdate))
    }

    /**
     * Subscribes to like post events.
     *
     * @param likePostEvent The like post event.
     */
    @Subscribe
    fun likePost(likePostEvent: EmptyEvent) {
        postEvent(PostListEvent.LikePostEvent(likePostEvent))
    }

    /**
     * Subscribes to fetch spam types events.
     *
     * @param spamTypes The fetch spam types event.
     */
    @Subscribe
    fun onFetchSpamTypes(spamTypes: SpamTypesResult) {
        postEvent(PostListEvent.FetchSpamTypesEvent(spamTypes))
    }

    /**
     * Subscribes to search post with text response events.
     *
     * @param searchUserPostRequest The search user post response event.
     */
    @Subscribe
    fun onSearchPostWithTextResponse(searchUserPostRequest: SearchUserPostResponse) {
        postEvent(PostListEvent.SearchPostWithTextResponseEvent(searchUserPostRequest))
    }

    /**
     * Subscribes to user feed refresh events.
     *
     * @param userFeedRefreshEvent The user feed refresh event.
     */
    @Subscribe
    fun onUserFeedRefreshEvent(userFeedRefreshEvent: UserFeedRefreshEvent) {
        postEvent(PostListEvent.UserFeedRefreshEvent(userFeedRefreshEvent))
    }

    /**
     * Subscribes to user list like events.
     *
     * @param userListLikeEvent The user list like event.
     */
    @Subscribe
    fun onUserListLikeEvent(userListLikeEvent: UserListLikeEvent) {
        postEvent(PostListEvent.UserListLikeEvent(userListLikeEvent))
    }

    /**
     * Subscribes to open post via deep link events.
     *
     * @param openPostViaDeepLink The open post via deep link event.
     */
    @Subscribe
    fun openPostViaBranchLink(openPostViaDeepLink: StringPair) {
        postEvent(PostListEvent.OpenPostViaDeepLinkEvent(openPostViaDeepLink))
    }

    /**
     * Subscribes to report feed events.
     *
     * @param feedSpamReporter The report post spam event.
     */
    @Subscribe
    fun reportFeed(feedSpamReporter: ReportPostSpam) {
        postEvent(PostListEvent.ReportFeedEvent(feedSpamReporter))
    }

    /**
     * Subscribes to start browser activity events.
     *
     * @param startBrowserActivity The URL info event.
     */
    @Subscribe
    fun startBrowserActivity(startBrowserActivity: UrlInfo) {
        postEvent(PostListEvent.StartBrowserActivityEvent(startBrowserActivity))
    }

    /**
     * Subscribes to start video player events.
     *
     * @param startVideoPlayerEvent The attachment URLs event.
     */
    @Subscribe
    fun startVideoPlayer(startVideoPlayerEvent: AttachmentUrlsEvent) {
        postEvent(PostListEvent.StartVideoPlayerEvent(startVideoPlayerEvent))
    }
}
