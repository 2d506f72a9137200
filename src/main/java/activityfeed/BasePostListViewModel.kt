/*
 * Keeps a spot's feed in two ordered lists, posts and stickyPosts (pinned posts), and turns
 * scrolling, refresh and bus events into paged feed requests and list edits. Paging runs from
 * onPostExpanded or loadNextPage to onPostDeleted(page), which builds a request with
 * buildFeedRequest and hands it to the subclass's fetchFeedList. Returned pages enter through
 * handlePostListFromServer and appendStickyPosts. Event handlers find the affected post by id,
 * change it in place, save it through PostListingProcessor on the IO dispatcher and report the
 * index through the PostFeedListener callbacks or a BasePostListUISealedModel emitted on
 * uiEventFlow. Page counters, loading flags, start-id lists and initialLoad are shared by all of
 * these paths. Paging stays blocked until the first page has been handled and initialLoad is
 * cleared.
 */
package activityfeed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isNotEmpty
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.LikesData
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.request.CommentOptionRequest
import com.garrivik.milestone.models.request.FeedOptionRequest
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.request.LikeOptionRequest
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.models.request.SortField
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.NetworkUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.AppForegroundEvent
import app.events.CommentDeletedEvent
import app.events.CreateLikeEvent
import app.events.FeedsLastModifiedEvent
import app.events.LikeCommentDisabledEvent
import app.events.LoaderTimeOutEvent
import app.events.SponsoredDataEvent
import app.events.OnGroupFeedRecentActivity
import app.events.PinUnpinEvent
import app.events.FetchPostByIdEvent
import app.events.IdMessageEvent
import app.events.SponsoredDataPosition
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import app.feed2.PostFeedListener
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.network.ResponseUtils
import postlisting.PostListingProcessor
import app.feed.state.PostStore
import app.prefs.AppSettings
import app.report.ReportTarget
import res.Strings
import app.feed5.PostFeedCallback
import app.feed5.PostService
import app.feed5.PostTypeResolver
import event.ReloadPostEvent
import translation.TranslateFailureEvent
import event.TranslateSuccessEvent
import java.util.Locale
import kotlinx.coroutines.withContext
import translate.CommentActions

/**
 * Abstract base for a spot's feed screen model. Subclasses supply the three request methods, must
 * call setLoadingSticky(false) and setStickyEndReached when a sticky page returns, and pass
 * fetched pages to handlePostListFromServer and appendStickyPosts.
 */
abstract class BasePostListViewModel(
    private val currentSpotInfo: Spot,
    private val feedService: PostFeedCallback,
    internal val coroutineContextProvider: ICoroutineContextProvider,
    private val logger: SCLogsManager,
    private val bus: Bus,
    private val feedUtils: FeedUtils
) : BaseViewModel(), PostFeedListener {

    /**
     * Public flag; this class only declares it and never reads or writes it.
     */
    var isOnActionSet = false
    /**
     * Optional store set through setPostStore and released by clearPostStore; the only other use
     * is the sticky read-receipt branch of updateSponsoredFeedOnActionSet.
     */
    private var postStore: PostStore? = null
    /**
     * Receives submitReason from onPostOpened; while it is null, that call is skipped.
     */
    protected var feedListener: ReportTarget? = null
    /**
     * Set by onPostExpanded before a page request and cleared only when a non-empty page reaches
     * handlePostListFromServer; while true, onPostExpanded requests no further page.
     */
    private var isLoadingPage = false
    /**
     * Set by loadMoreStickyIfNeeded; only setLoadingSticky clears it, so sticky paging stays
     * blocked until a subclass calls it.
     */
    private var isLoadingSticky = false
    /**
     * Set by refreshFeed and cleared by onStopTimer or by the first page 0 that arrives while the
     * update badge is visible; that page is applied only while this is true.
     */
    private var isRefreshing = false
    /**
     * Feed page index: reset to 0 by refreshContent and incremented by loadNextPage before each
     * request.
     */
    private var currentPage = 0
    /**
     * Sticky page index, reset and advanced the same way by refreshContent and loadNextStickyPage.
     */
    private var stickyCurrentPage = 0
    /**
     * Set when an empty page beyond page 0 arrives and cleared by any non-empty page; it stops
     * onPostExpanded from paging.
     */
    private var isFeedEndReached = false
    /**
     * Backing value for isUpdateBadgeVisible; setUpdateBadgeVisible changes it and emits the
     * matching UI event, while onVisibilityChanged changes it silently.
     */
    private var showUpdateBadge = false
    /**
     * Cleared when appendStickyPosts gets a non-empty list; only setStickyEndReached can set it.
     */
    private var stickyEndReached = false
    /**
     * Built with no replay and no buffer, so each emit waits for active collectors, and an event
     * emitted while nothing collects is dropped.
     */
    val uiEventFlow: MutableSharedFlow<Any> = MutableSharedFlow()
    /**
     * Main feed in display order. Besides real posts it can hold placeholder items identified by
     * postViewType: 12 for the trailing loader and 13 for the empty-feed item.
     */
    var posts: MutableList<Post> = ArrayList()
        private set
    /**
     * Pinned posts in display order. pinPost moves posts between this list and posts, and
     * index-based callbacks that touch this list go through onActionPerformed.
     */
    var stickyPosts: MutableList<Post> = ArrayList()
    /**
     * Collects posts flagged isUploading each time refreshContent runs; this class adds to it and
     * never clears it.
     */
    protected var uploadingPosts: MutableList<Post> = ArrayList()
        private set
    /**
     * The last sticky post id at the moment each sticky page was requested. buildFeedRequest
     * empties it for page 0, and containsStickyFeedId uses it to avoid asking for the same page
     * twice.
     */
    private var stickyStartIds: MutableList<String> = ArrayList()
    /**
     * Same as stickyStartIds for the main feed: loadNextPage fills it, buildFeedRequest(0, false)
     * clears it and containsCurrentFeedId reads it.
     */
    private var feedStartIds: MutableList<String> = ArrayList()
    /**
     * True until the first page is handled in handlePostListFromServer. While it is set,
     * onPostExpanded and loadMoreStickyIfNeeded do not page and onFeedUpdated does nothing.
     */
    private var initialLoad = true

    init {
        // Clears the global refresh flag each time a feed model is built.
        AppSettings.setDoRefresh(false)
    }

    /**
     * Decides whether the server holds newer feed content than the locally stored last-modified
     * date for spotId. The result is used as the update badge's visibility.
     */
    @ExcludeGenerated
    private fun isServerNewer(serverLastModifiedDate: String, spotId: String): Boolean {
        // && binds tighter than ||, so this is true for an empty list or for a single item of view
        // type 13 (the empty-feed item). Storing the server date then makes the comparison below
        // see equal dates, so no badge appears over an empty feed.
        if (ObjectHelper.isEmpty(posts) || posts.size == 1 && 13 == posts[0].postViewType) {
            // nothing but the empty item is shown, so take over the server date
            AppSettings.setFeedLastModified(serverLastModifiedDate, spotId)
        }
        val lastModifiedDate = AppSettings.getFeedLastModified(spotId)
        logger.debugCaller("Local modified date: $lastModifiedDate")
        logger.debugCaller("Server modified date: $serverLastModifiedDate")
        // With no stored date there is nothing to compare, so page 0 is requested through
        // onPostDeleted and false is returned.
        if (lastModifiedDate == null) {
            onPostDeleted(0)
            return false
        }
        // Passes the server date first and the local date second to DateTimeUtils.datesAfter and
        // returns its answer unchanged.
        return DateTimeUtils.instance.datesAfter(serverLastModifiedDate, lastModifiedDate)
    }

    /**
     * Checks only the last element, so a loader item anywhere else in the list is not detected.
     */
    private fun isLastItemLoader(): Boolean {
        if (!posts.isEmpty()) {
            // 12 is the loader view type
            return posts[posts.size - 1].postViewType == 12
        }
        return false
    }

    /**
     * Removes at most one item, and only from the tail. Example: [p1, p2, loader] becomes [p1,
     * p2], while [p1, p2] is left as it is.
     */
    private fun removeLoaderItem() {
        if (!posts.isEmpty()) {
            val loaderItemIndex = posts.size - 1
            if (posts[loaderItemIndex].postViewType == 12) {
                posts.removeAt(loaderItemIndex)
            }
        }
    }

    /**
     * Never adds a loader to an empty feed or a second loader after an existing one, so the feed
     * holds at most one trailing loader. The listener is told the index of the new item.
     */
    private fun addLoaderItem() {
        if (!posts.isEmpty() && !isLastItemLoader()) {
            val post = Post()
            post.postViewType = 12
            posts.add(post)
            onFollowChanged(posts.size - 1, false)
        }
    }

    /**
     * @param post , sponsored post in feed
     * @param payload json data of the action response in string format
     *
     * Uses payload to update the poll of the post
     */
    @ExcludeGenerated
    private fun applyPollAnswers(post: Post?, payload: String): Post? {
        val jsonMapper = ResponseUtils.getJsonMapper()
        try {
            val poll = jsonMapper.fromJson(payload, Poll::class.java)
            // Poll answers are copied only when the response parsed, the post is a sponsored poll
            // and the response carries at least one user answer. Any other case leaves the post
            // untouched.
            if (null != poll && null != post && null != post.sponsoredData && null != post.sponsoredData!!.poll &&
                null != poll.userPollAnswers && poll.userPollAnswers!!.size > 0
            ) {
                // The response must also list answer options, because the vote counts below are
                // taken from them.
                if (null != poll.answerOptions && poll.answerOptions!!.size > 0) {
                    post.sponsoredData!!.poll!!.userPollAnswers = poll.userPollAnswers
                    post.sponsoredData!!.poll!!.participated = true
                    val answerOptions = post.sponsoredData!!.poll!!.answerOptions
                    if (answerOptions != null) {
                        // Each local option is matched to response options by id, ignoring case.
                        // Local options with no match keep their old count. If several response
                        // options share an id, the last one wins.
                        for (answerOption in answerOptions) {
                            for (choice in poll.answerOptions!!) {
                                if (choice.id != null && choice.id.equals(answerOption.id, ignoreCase = true)) {
                                    answerOption.count = choice.count
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            logger.errorThrowable(ex)
        }

        // Returns the same instance that was passed in, changed in place; a null post comes back
        // as null.
        return post
    }

    /**
     * Appends one placeholder Post whose only setting is postViewType to the given list, then
     * emits a notify event that carries that same list.
     */
    private fun addViewTypeItem(viewType: Int, posts: MutableList<Post>) {
        val post = Post()
        post.postViewType = viewType
        posts.add(post)
        sendBaseUIModelEvent(BasePostListUISealedModel.NotifyDataOnAdapterFromBgThread(posts))
    }

    /**
     * Records the modifiedAt of the first post in a page as the feed's last-modified date.
     * isServerNewer later compares against it.
     */
    @ExcludeGenerated
    private fun saveModifiedDate(list: List<Post>, isRead: Boolean) {
        if (ObjectHelper.isEmpty(list))
            return
        val post = list[0]
        val dateTimeUtils = DateTimeUtils.instance
        val dateTimeUtilsDateAsString = dateTimeUtils.dateAsString(post.modifiedAt)
        val lastModifiedDate = AppSettings.getFeedLastModified(currentSpotInfo.id)
        Logger.debugCaller("spot id modified date: " + currentSpotInfo.id)
        logger.debugCaller("Local modified date: $lastModifiedDate")
        logger.debugCaller("Server modified date: $dateTimeUtilsDateAsString")
        var isLastModified = true
        // With no stored date, isLastModified stays true and the first page's date is always
        // saved. Otherwise it is saved only when datesAfter says the new date is later than the
        // stored one.
        if (!ObjectHelper.isEmpty(lastModifiedDate)) {
            isLastModified = dateTimeUtils.datesAfter(dateTimeUtilsDateAsString, lastModifiedDate)
        }
        // A read page saves its date under the spot and the first post's groupId, without the
        // newer-date check. Only unread pages update the spot-wide date.
        if (isRead) {
            AppSettings.setFeedLastModifiedFor(
                dateTimeUtilsDateAsString,
                currentSpotInfo.id,
                post.groupId
            )
        } else if (isLastModified) {
            Logger.debugCaller("Saving modified date: $dateTimeUtilsDateAsString")
            AppSettings.setFeedLastModified(dateTimeUtilsDateAsString, currentSpotInfo.id)
        }
    }

    /**
     * parse post from JSON
     *
     * @param payload action response from server
     */
    private fun parsePost(payload: String): Post? {
        val jsonMapper = ResponseUtils.getJsonMapper()
        var post: Post?
        try {
            post = jsonMapper.fromJson(payload, Post::class.java)
        } catch (ex: Exception) {
            logger.errorThrowable(ex)
            post = null
        }

        return post
    }

    /**
     * For a sponsored post, requests the current state of every SUBMIT action
     * that has a state url
     */
    @ExcludeGenerated
    private fun trackSponsoredActions(post: Post) {
        try {
            if (post.type.equals("SPONSORED", ignoreCase = true) &&
                !PostTypeResolver.getInstance().isActionStateFetched(post)
            ) {
                val data = post.sponsoredData
                if (!ObjectHelper.isEmpty(data)) {
                    if (!ObjectHelper.isEmpty(data!!.actions)) {
                        for (action in data.actions) {
                            // Only actions with a non-empty state url build a payload. actionId is
                            // added to it only when present.
                            if (action.getState.isNotEmpty()) {
                                val mapPayload = JsonObject()
                                mapPayload.addProperty("channelId", currentSpotInfo.id)
                                mapPayload.addProperty("userId", getCurrentUserId())
                                mapPayload.addProperty("eventId", data.eventId)
                                mapPayload.addProperty("appId", data.appId)
                                if (action.actionId.isNotEmpty()) {
                                    mapPayload.addProperty("actionId", action.actionId)
                                }
                                // The state request is sent only for actions whose type is SUBMIT
                                // (any case), with the post id and action id passed along for the
                                // reply.
                                if (action.actionType.equals("SUBMIT", ignoreCase = true)) {
                                    val getState = action.getState
                                    PostService.getInstance().fetchActionState(getState, mapPayload, post.id, action.actionId)
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any failure in reading the sponsored data is logged as a warning and the rest of the
            // fetch path goes on.
            logger.warnThrowable(ex)
        }

    }

    /**
     * update current post with group information from new post object
     */
    private fun copyGroupInfo(post: Post, currentPost: Post?) {
        if (post.groupInfo != null) {
            currentPost!!.groupInfo = post.groupInfo
        }
    }

    /**
     * True when the current last post id is already among the recorded start ids, ignoring case.
     * Example: recorded ids [a, b] with b as the last post means page b was already requested, so
     * onPostExpanded holds off.
     */
    open fun containsCurrentFeedId(feedIdList: List<String>): Boolean {
        if (ObjectHelper.isEmpty(feedIdList))
            return false
        val postId = getLastPostId()
        if (feedIdList.isEmpty() || postId == null) return false
        val size = feedIdList.size
        for (i in 0 until size) {
            if (feedIdList[i].equals(postId, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    @ExcludeGenerated
    override fun onLikeChanged(like: NewLike?, isLiked: Boolean) {
        if (like != null && like.get_post() != null) {
            var currentPost: Post? = feedUtils.getPostFromList(posts, like.get_post().id)
            var currentPostIndex = -1
            if (currentPost != null) {
                currentPostIndex = feedUtils.getPostIndexFromList(posts, currentPost.id)
            } else {
                currentPost = feedUtils.getPostFromList(stickyPosts, like.get_post().id)
                if (currentPost != null) {
                    currentPostIndex = feedUtils.getPostIndexFromList(stickyPosts, currentPost.id)
                } else
                    logger.warnCaller("update post is null")
            }
            val post = currentPost
            if (post != null) {
                // Works on a copy of the reactions and assigns it back, so the post's list is
                // swapped in one step rather than changed while being read.
                val likeObjectList = post.reactionsList.toMutableList()
                // The reaction count always comes from the server's post, even when the list edit
                // below finds nothing to change.
                post.reactionsCount = like.get_post().reactionsCount
                if (!isLiked) {
                    val size = likeObjectList.size
                    for (i in 0 until size) {
                        if (likeObjectList[i].userId.equals(like.get_user(), ignoreCase = true)) {
                            // Removes only the first reaction by that user (matched on userId,
                            // ignoring case) and stops, so the loop never reads past the shortened
                            // list.
                            likeObjectList.removeAt(i)
                            break
                        }
                    }
                    post.reactionsList = likeObjectList
                } else {
                    val size = likeObjectList.size
                    for (i in 0 until size) {
                        if (likeObjectList[i].spotUser!!.id.equals(
                                like.userDetails.id, ignoreCase = true
                            )
                        ) {
                            // The user already has a reaction in the list, so the method returns
                            // before anything is saved, reported or posted to the bus.
                            return
                        }
                    }
                    val newLikeObject = LikesData()
                    newLikeObject.id = like.get_id()
                    newLikeObject.spotId = like.get_channel()
                    newLikeObject.postId = like.get_post().id
                    newLikeObject.userId = like.get_user()
                    newLikeObject.createdAt = like.createdAt
                    newLikeObject.modifiedAt = like.modifiedAt

                    val spotUser = SpotUser()
                    spotUser.id = like.userDetails.id
                    spotUser.email = like.userDetails.email
                    // A missing user name is stored as an empty string.
                    spotUser.username = like.userDetails.name ?: ""
                    if (like.userDetails.profileImage != null) {
                        spotUser._profileImg = like.userDetails.profileImage
                    }
                    newLikeObject.spotUser = spotUser

                    // The new reaction goes to the front of the list.
                    likeObjectList.add(0, newLikeObject)
                    post.reactionsList = likeObjectList
                }
                viewModelScope.launch(coroutineContextProvider.io) {
                    getTalkRepository().updatePost(post)
                }
                // Pinned posts report through onActionPerformed and others through onPostReported,
                // because currentPostIndex is an index into stickyPosts or posts respectively.
                if (post.isPinned)
                    onActionPerformed(currentPostIndex, "LIKE_POST")
                else
                    onPostReported(currentPostIndex, "LIKE_POST")

                bus.post(
                    OnGroupFeedRecentActivity(
                        post, false
                    )
                )
                bus.post(CreateLikeEvent(like, post, isLiked))
            } else {
                logger.warnCaller("update post is null")
            }
        }
    }

    /**
     * Same check as containsCurrentFeedId, against the last sticky post. A null or empty list, or
     * no sticky posts, gives false.
     */
    open fun containsStickyFeedId(stickyFeedIdList: List<String>?): Boolean {
        if (stickyFeedIdList == null)
            return false
        val postId = getLastStickyPostId()
        if (stickyFeedIdList.isEmpty() || postId == null) return false
        val size = stickyFeedIdList.size
        for (i in 0 until size) {
            if (stickyFeedIdList[i].equals(postId, ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the empty-feed item only when the given list is empty.
     */
    open fun onEmptyPosts(postList: List<Post>) {
        if (postList.isEmpty())
            showNoDataItem()
    }

    @ExcludeGenerated
    open fun onEmptyStickyPosts(stickyPostList: List<Post>) {
        //if list contains nothing, we hide the container
        if (stickyPostList.isEmpty())
            sendBaseUIModelEvent(BasePostListUISealedModel.HideStickyFeedsContainer)
    }

    /**
     * Requests the next sticky page once at least one full page of 20 is loaded and position is
     * within the last 10 items. Example: with 25 sticky posts, positions 15 and above trigger it.
     * Nothing happens while the first load, a sticky load or the end flag is in effect, or when
     * the last sticky id was already used as a start id.
     */
    open fun loadMoreStickyIfNeeded(position: Int) {
        // Ensure not already loading and not at end of pages
        if (ObjectHelper.getSize(stickyPosts) >= 20 && position >= stickyPosts.size - 10 && !initialLoad &&
            !stickyEndReached && !isLoadingSticky && !containsStickyFeedId(getStickyStartIds())
        ) {
            isLoadingSticky = true
            loadNextStickyPage()
        }
    }

    /**
     * Requests feed page pageNo: a coroutine on the IO dispatcher builds the request and calls
     * fetchFeedList. For page 0 it first clears the spot's reload flag and hides the update badge.
     * With no current user buildFeedRequest returns null and nothing is requested.
     */
    override fun onPostDeleted(pageNo: Int) {
        if (pageNo == 0) {
            AppSettings.setSocialFeedReload(currentSpotInfo.id, false)
            setUpdateBadgeVisible(false, false)
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            val feedRequest = buildFeedRequest(pageNo, false)
            if (ObjectHelper.isNotEmpty(feedRequest))
                fetchFeedList(feedRequest!!)
        }
    }

    /**
     * Updates the states and urls of an attachment of a post in the feed
     *
     * @param postId         id of the post that holds the attachment
     * @param attachmentId   id of the attachment that needs to be updated
     * @param fileState      new file state of the attachment
     * @param thumbnailState new thumbnail state of the attachment
     * @param url            new attachment url
     * @param snapshotUrl    new snapshot url
     */
    @ExcludeGenerated
    protected open fun updateAttachmentState(
        postId: String?,
        attachmentId: String,
        fileState: Int,
        thumbnailState: Int,
        url: String,
        snapshotUrl: String
    ) {
        // Looks only in posts, never in stickyPosts. An unknown post or attachment id changes
        // nothing, and no UI event is emitted here.
        if (!ObjectHelper.isEmpty(posts)) {
            val post = posts.firstOrNull { it.id == postId }
            // A file or thumbnail state of 308 marks the post isForReview; that flag is never
            // cleared here.
            if ((fileState == 308 || thumbnailState == 308) && post != null) {
                post.isForReview = true
            }
            val attachment = post?.attachments?.firstOrNull { attachment ->
                attachment.id == attachmentId
            }
            attachment?.apply {
                this.fileState = fileState
                this.thumbnailFileState = thumbnailState
                this.attachmentUrl = url
                this.snapshotUrl = snapshotUrl
            }
        }
    }

    /**
     * append or replace the sticky posts fetched from server
     *
     * @param postListFromServer list of sticky posts fetched from server
     * @param position           page position of the fetched list
     */
    open fun appendStickyPosts(postListFromServer: List<Post>, position: Int, isRead: Boolean) {
        if (stickyPosts == null) {
            stickyPosts = ArrayList()
        }
        if (!postListFromServer.isEmpty()) {
            stickyEndReached = false
            SubmitTask(postListFromServer).execute()
            // Later pages are appended and onVoteChanged gets the index of the first new item.
            // Example: 20 sticky posts plus 5 fetched reports index 20. Page 0 replaces the whole
            // list and calls onRefresh.
            if (position > 0) {
                val size = stickyPosts.size
                stickyPosts.addAll(postListFromServer)
                onVoteChanged(size, false)
            } else {
                stickyPosts.clear()
                stickyPosts.addAll(postListFromServer)
                onRefresh()
            }
        }
    }

    /**
     * append or update list of posts fetched from server
     *
     * @param postListFromServer list of post fetched
     * @param position           page position of the fetched list
     */
    @ExcludeGenerated
    open fun handlePostListFromServer(postListFromServer: List<Post>, position: Int, isRead: Boolean) {
        if (!postListFromServer.isEmpty()) {
            isFeedEndReached = false
            // A non-empty page clears the end flag and the page-loading flag, so onPostExpanded
            // can page again.
            SubmitTask(postListFromServer).execute()
            isLoadingPage = false
            logger.infoCaller("currentPage $currentPage, isNotificationVisible ${isUpdateBadgeVisible()}")
            if (position == 0) {
                // The page's first post date is recorded before any early return below, so
                // isServerNewer always compares against the newest page 0 seen.
                saveModifiedDate(postListFromServer, isRead)

                // While the update badge is showing, a page 0 is applied only when a refresh asked
                // for it. Otherwise it is dropped and the badge stays as the prompt. This early
                // return leaves initialLoad as it is.
                if (isUpdateBadgeVisible()) {
                    if (!isRefreshing)
                        return
                    isRefreshing = false
                    // containsAll in both directions treats the lists as equal when they hold the
                    // same posts by equals, whatever the order and duplicates. An unchanged page
                    // then returns without touching the list.
                    if (posts.containsAll(postListFromServer) && postListFromServer.containsAll(posts))
                        return
                    posts.clear()
                    posts.addAll(postListFromServer)
                    onClearAll()
                } else {
                    // Same equality test. An identical first page still ends the initial load
                    // before returning, so paging is unlocked.
                    if (posts.containsAll(postListFromServer) && postListFromServer.containsAll(posts)) {
                        initialLoad = false
                        return
                    }
                    posts.clear()
                    posts.addAll(postListFromServer)
                    onClearAll()
                }
            } else {

                // Later pages are appended after whatever is already in posts, and onFollowChanged
                // gets the first new index. Example: 20 posts plus 20 fetched reports index 20.
                val size = posts.size
                posts.addAll(postListFromServer)
                onFollowChanged(size, false)
            }
            // Because initialLoad is set to false whenever it is true, any non-empty page that
            // gets here leaves initialLoad false.
            if (initialLoad || position >= 1) {
                initialLoad = false
            }
        } else {
            // Only an empty page beyond 0 marks the end. An empty page 0 leaves the flag
            // unchanged.
            if (position > 0) {
                isFeedEndReached = true
            }
            // Reports a removal at posts.size, then shows the empty-feed item if posts has nothing
            // in it.
            onPostReported(posts.size, "REMOVE")
            onEmptyPosts(posts)
        }
    }

    /**
     * Called with a post fetched by id. It starts the sponsored action-state requests, then may
     * write the fetched post into its list slot, refresh that row and save it.
     */
    suspend fun handleFetchedPost(postFetchedEvent: FetchPostByIdEvent) {
        logger.debugCaller("fetchPost")
        val post = postFetchedEvent.post
        trackSponsoredActions(post)
        // go on only for a post without transcode status that is still tracked, or when a quoted post reload is asked for
        if ((if (post.transcodeStatus == null) !AppSettings.removeTranscodePostId(post.id) else true) &&
            !postFetchedEvent.isForce
        ) {
            return
        }
        // getPostWithIndex searches both lists, so the index belongs to whichever list held the
        // post. The pinned flag picks the list, and the size check keeps an index from one list
        // out of range of the other.
        val index = feedUtils.getPostWithIndex(post.id, posts, stickyPosts).index
        if (post.isPinned) {
            if (index > -1 && ObjectHelper.getSize(stickyPosts) > index) {
                stickyPosts[index] = post
                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
                onActionPerformed(index, "COMMENT_LIKE")
            }
        } else if (index > -1 && ObjectHelper.getSize(posts) > index) {
            posts[index] = post
            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
            onPostReported(index, "UPLOAD_PROGRESS")
        }
        // The fetched post is saved even when it was found in neither list.
        getTalkRepository().updatePost(post)
    }

    /**
     * Stops the timer and refresh state, removes a trailing loader and shows the list again.
     */
    open fun onStopTimer() {
        isRefreshing = false
        sendBaseUIModelEvent(BasePostListUISealedModel.StopTimer)
        removeLoaderItem()
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleRecyclerView(true))
    }

    /**
     * Throws for a null postId. The removal is reported at the index found by FeedUtils before the
     * first post whose id matches (ignoring case) is taken out of posts; an unknown id returns at
     * once.
     */
    protected open fun removePostById(postId: String?) {
        val position = feedUtils.getIndexOfPostFromList(posts, postId!!)
        if (position == -1) return
        onPostReported(position, "REMOVE")
        if (posts.size > 0) {
            val size = posts.size
            for (i in 0 until size) {
                if (posts[i].id.equals(postId, ignoreCase = true)) {
                    posts.removeAt(i)
                    return
                }
            }
        }
    }

    /**
     * refresh the feed and show the swipe refresh progress while online
     */
    fun refreshFeed() {
        isRefreshing = true
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(true))
        refreshContent()
        if (!getNetworkUtils().isNetworkConnected()) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(false))
        }
    }

    /**------------------------------------  Load more feeds page  ------------------------------*/
    open fun loadNextPage() {
        // The page number is advanced before the request, so the request built below asks for the
        // new page.
        currentPage++
        val lastPostId = getLastPostId()
        if (lastPostId != null && lastPostId.isNotEmpty()) {
            // Records the last post id as this page's start id. containsCurrentFeedId then stays
            // true until new posts change the last id, which blocks duplicate requests.
            addFeedStartId(lastPostId)
        }
        logger.infoCaller("FeedsList request from pagination")
        // onPostDeleted is the feed-page request path here; buildFeedRequest uses the same last id
        // as the startId.
        onPostDeleted(currentPage)
    }

    /**
     * Load next sticky posts
     */
    open fun loadNextStickyPage() {
        // Same sequence as loadNextPage for the sticky list, except the request goes straight to
        // fetchStickyFeedListForPage.
        stickyCurrentPage++
        val lastPostId = getLastStickyPostId()
        if (lastPostId != null && !lastPostId.isEmpty()) {
            addStickyStartId(lastPostId)
        }
        fetchStickyFeedListForPage(stickyCurrentPage)
    }

    /**
     * Closes the store if one is set and drops it, so the sponsored sticky path stops updating it.
     */
    fun clearPostStore() {
        postStore?.close()
        postStore = null
    }

    /**
     * Reloads the first page of the feed and, a second later, of the sticky posts
     */
    open fun refreshContent() {
        // Both page counters go back to 0, so the requests below ask for the first pages and
        // buildFeedRequest clears both start-id lists.
        currentPage = 0
        stickyCurrentPage = 0
        setUpdateBadgeVisible(false, false)
        val list = postList
        if (list.size > 0) {
            for (post in list) {
                // Posts still uploading are copied into uploadingPosts before page 0 is requested.
                if (post != null && post.isUploading) {
                    uploadingPosts.add(post)
                }
            }
        }
        logger.debugCaller("refreshing content with page $currentPage")
        logger.debugCaller("refreshing sticky content with page $stickyCurrentPage")
        onPostDeleted(currentPage)

        // Handler() without arguments uses the calling thread's Looper, so this method must run on
        // a thread that has one. The sticky page 0 request follows the feed request by 1000 ms.
        Handler().postDelayed({ fetchStickyFeedListForPage(stickyCurrentPage) }, 1000L)
    }

    /**
     * creates feed request object with payload
     * @param pageNo  get posts from given pageno
     * @param isSticky indicates if the request is for the sticky posts
     */
    @ExcludeGenerated
    open fun buildFeedRequest(pageNo: Int, isSticky: Boolean): FeedRequest? {
        val feedRequest = FeedRequest()
        if (ObjectHelper.isNotEmpty(getCurrentUserId())) {
            feedRequest._user = getCurrentUserId()
            feedRequest._id = currentSpotInfo.id
            feedRequest.set_channel(currentSpotInfo.id)

            val options = FeedOptionRequest()
            // Page size 20 is the same threshold that onPostExpanded and loadMoreStickyIfNeeded
            // require before paging.
            options.pageSize = 20
            options.pageNumber = pageNo
            // A first-page request empties the matching start-id list, so stale start ids from an
            // earlier pass cannot block paging.
            if (pageNo == 0) {
                if (isSticky) {
                    stickyStartIds.clear()
                } else {
                    feedStartIds.clear()
                }
            }
            // startId is sent only for pages after 0. It is the last real post id, since
            // getLastPostId and getLastStickyPostId skip a trailing loader.
            val startId = if (isSticky) getLastStickyPostId() else getLastPostId()
            if (pageNo != 0 && startId != null && startId.isNotEmpty()) {
                options.startId = startId
            }

            val commentsOptions = CommentOptionRequest()
            // Each post arrives with at most 1 comment and 3 reactions.
            commentsOptions.pageSize = 1
            commentsOptions.pageNumber = 0

            val reactionsOptions = LikeOptionRequest()
            reactionsOptions.pageSize = 3
            reactionsOptions.pageNumber = 0
            options.commentsOptions = commentsOptions
            options.likesOptions = reactionsOptions

            options.setViewsOptions(true)
            val sortField = SortField()

            // Sort order: UPDATED sorts by modifiedAt descending, RECENT by createdAt descending,
            // and no preference defaults to modifiedAt descending. Any other non-empty preference
            // leaves sortField with no field set.
            if (!ObjectHelper.isEmpty(currentSpotInfo) && !ObjectHelper.isEmpty(currentSpotInfo.preferences) &&
                !ObjectHelper.isEmpty(currentSpotInfo.preferences!!.postSortingOrder) &&
                ObjectHelper.isSame(currentSpotInfo.preferences!!.postSortingOrder, "UPDATED")
            ) {
                sortField.modifiedAt = -1
            } else if (!ObjectHelper.isEmpty(currentSpotInfo) && !ObjectHelper.isEmpty(currentSpotInfo.preferences) &&
                !ObjectHelper.isEmpty(currentSpotInfo.preferences!!.postSortingOrder)
            ) {
                if (ObjectHelper.isSame(currentSpotInfo.preferences!!.postSortingOrder, "RECENT")) {
                    sortField.createdAt = -1
                }
            } else {
                //set default value i.e UPDATED
                sortField.modifiedAt = -1
            }
            options.sortField = sortField
            feedRequest.options = options
            // The channel is set a second time with the same value it already has.
            feedRequest.set_channel(currentSpotInfo.id)
            return feedRequest
        }
        return null
    }

    @ExcludeGenerated
    open fun setUpdateBadgeVisible(isVisible: Boolean, autoHide: Boolean) {
        if (isUpdateBadgeVisible() == isVisible)
            return
        showUpdateBadge = isVisible
        if (isVisible) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ShowUpdateBadge(autoHide))
        } else {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideUpdateBadge)
        }
    }

    @ExcludeGenerated
    override fun onReactionChanged(like: NewLike?, isLiked: Boolean) {
        if (like != null && like.get_comment() != null) {
            val post = feedUtils.getPostFromList(posts, like.get_comment().postId)
            if (post != null) {
                val commentObject = feedUtils.getCommentFromList(post.comments, like.get_comment().id)
                // A comment that is not among the loaded comments of the post is left as it is.
                commentObject?.reactionsCount = like.get_comment().reactionsCount
                // userReacted is set to true only for the current user's own like. An unlike never
                // sets it back to false here.
                if (isLiked && ObjectHelper.isSame(like.get_user(), getCurrentUserId())) {
                    commentObject?.userReacted = true
                }
                viewModelScope.launch(coroutineContextProvider.io) {
                    getTalkRepository().updatePost(post)
                }
                onPostReported(feedUtils.getPostIndexFromList(posts, post.id), "COMMENT_LIKE")
                bus.post(CreateLikeEvent(like, post, isLiked))
            } else {
                val stickyPost = feedUtils.getPostFromList(stickyPosts, like.get_comment().postId)
                if (stickyPost != null) {
                    val commentObject =
                        feedUtils.getCommentFromList(stickyPost.comments, like.get_comment().id)
                    commentObject?.reactionsCount = like.get_comment().reactionsCount
                    if (isLiked && ObjectHelper.isSame(like.get_user(), getCurrentUserId())) {
                        commentObject?.userReacted = true
                    }
                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(stickyPost)
                    }
                    // Sticky posts report through onActionPerformed with their index in
                    // stickyPosts, main posts through onPostReported with their index in posts.
                    onActionPerformed(feedUtils.getPostIndexFromList(stickyPosts, stickyPost.id), "COMMENT_LIKE")
                    bus.post(CreateLikeEvent(like, stickyPost, isLiked))
                } else {
                    logger.warnCaller("update post is null")
                }
            }
        }
    }

    /**
     * replaces the feed with the empty-feed item
     */
    open fun showNoDataItem() {
        // Clears posts and adds the view type 13 item, so the list then holds only that item,
        // which is the state isServerNewer and onScrollEnd look for.
        posts.clear()
        // 13 is the empty-feed view type
        addViewTypeItem(13, posts)
    }

    /**
     * fetch single posts from server with payload
     * @param postId post id that needs to be fetched
     * @param force  forces the request
     */
    open fun fetchSinglePost(postId: String, force: Boolean) {
        val feedRequest = FeedRequest()
        feedRequest._id = postId
        feedRequest._user = getCurrentUserId()
        feedRequest.set_channel(currentSpotInfo.id)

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
        feedRequest.options = options
        feedRequest.setForce(force)
        feedService.fetchPost(feedRequest)
    }

    /**
     *
     * @param postId        id of post whose views count need to be updated in feeds list
     * @param viewsCount    number of views to be updated
     */
    @ExcludeGenerated
    protected open fun updateViewsCount(postId: String?, viewsCount: Int) {
        val newPost = feedUtils.getPostFromList(postList, postId)
        if (newPost != null) {
            val index = feedUtils.getIndexOfPostFromList(postList, postId!!)
            if (newPost.viewsCount == viewsCount) {
                return
            }
            newPost.viewsCount = viewsCount
            postList.removeAt(index)
            postList.add(index, newPost)
            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
        } else {
            val newPost1 = feedUtils.getPostFromList(pinnedPosts, postId)
            if (newPost1 != null) {
                val index = feedUtils.getIndexOfPostFromList(pinnedPosts, postId!!)
                if (newPost1.viewsCount == viewsCount) {
                    return
                }
                newPost1.viewsCount = viewsCount
                pinnedPosts.removeAt(index)
                pinnedPosts.add(index, newPost1)
                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
            }
        }
    }

    /**
     * Handle response for time out event
     */
    @Subscribe
    open fun loaderTimeout(loaderTimeOutEvent: LoaderTimeOutEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.StopTimer)
        if (posts.isEmpty()) {
            onPollClosed()
        }
    }

    @ExcludeGenerated
    fun getTalkRepository(): PostListingProcessor = PostListingProcessor.getInstance(
        TalkDatabase.getInstance(),
        CoroutineDispatchers.getInstance()
    )

    /**
     * A feed that is only the empty-feed item is left as it is. Otherwise the first view type 13
     * item found is removed and reported. The scan stops early at an entry ObjectHelper treats as
     * empty.
     */
    override fun onScrollEnd() {
        val list = postList
        if (list != null && !list.isEmpty()) {
            if (list.size == 1 && 13 == list[0].postViewType) {
                return
            }
            val size = list.size
            for (index in 0 until size) {
                val post = list[index]
                if (ObjectHelper.isEmpty(post))
                    return
                if (post.postViewType == 13) {
                    list.removeAt(index)
                    onPostReported(index, "REMOVE")
                    return
                }
            }
        }
    }

    @Subscribe
    @ExcludeGenerated
    open fun nudgeSelectedEvent(nudgeSelectedEvent: SponsoredDataEvent) {
        // Forwards the sponsored data and index unchanged; a failure while emitting is logged.
        try {
            sendBaseUIModelEvent(
                BasePostListUISealedModel.LoadUiBasedOnNudges(
                    nudgeSelectedEvent.sponsoredData,
                    nudgeSelectedEvent.index
                )
            )
        } catch (ex: Exception) {
            logger.errorThrowable(ex)
        }

    }

    @Subscribe
    @ExcludeGenerated
    open fun onAppInForegroundReloadPost(onAppInForegroundReloadPost: AppForegroundEvent) {
        // fire an update request for every pending post
        val reloadPostIds = AppSettings.getPendingReloadPostIds()
        if (ObjectHelper.isNotEmpty(reloadPostIds)) {
            for (postId in reloadPostIds) {
                fetchSinglePost(postId!!, false)
            }
        }

        val scanPostIds = AppSettings.getScanPostIds()
        if (ObjectHelper.isNotEmpty(scanPostIds)) {
            for (postId in scanPostIds) {
                logger.debugCaller(postId + "post for scan progress attachment")
                // Scan events for the pending ids are emitted only while isFeedActive reports
                // true.
                if (isFeedActive())
                    sendBaseUIModelEvent(BasePostListUISealedModel.CallScanAttachmentService(postId))
            }
        }
    }

    /**
     * Waits 1000 ms on the main looper before comparing dates, then shows the badge with auto-hide
     * or hides it. The handler is created per call, so clearing its callbacks affects only this
     * call's posts.
     */
    open fun onFeedsLastModifiedDate(feedsLastModifiedEvent: FeedsLastModifiedEvent) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            setUpdateBadgeVisible(
                isServerNewer(feedsLastModifiedEvent.serverLastModifiedDate, feedsLastModifiedEvent.spotId), true
            )
            handler.removeCallbacksAndMessages(null)
        }, 1000L)
    }

    /**
     * called when other user reacts on post or comment
     */
    @Subscribe
    @ExcludeGenerated
    open fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        logger.infoCaller("On reloadPostEvent ")
        try {
            val pair = feedUtils.getPostWithIndex(reloadPostEvent.postId, posts, stickyPosts)
            if (pair.index > -1) {
                val index = pair.index
                val post = pair.post
                // A reply reload needs loaded comments, and a comment reload needs a comment list.
                // Without one, nothing is saved or refreshed.
                if (ObjectHelper.isNotEmpty(reloadPostEvent.parentId)) {
                    logger.debugCaller("Setting reply reload event here")
                    if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
                        viewModelScope.launch(coroutineContextProvider.io) {
                            getTalkRepository().updatePost(post)
                            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
                        }
                    }
                } else if (!ObjectHelper.isEmpty(reloadPostEvent.commentId)) {
                    if (post?.comments != null) {
                        viewModelScope.launch(coroutineContextProvider.io) {
                            getTalkRepository().updatePost(post)
                            sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
                        }
                    }
                } else {
                    // Any other reload refreshes the row even when the pair carried no post; only
                    // the save is skipped.
                    viewModelScope.launch(coroutineContextProvider.io) {
                        if (post != null) {
                            getTalkRepository().updatePost(post)
                        }
                        sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
                    }
                }

            }

        } catch (ex: Exception) {
            logger.errorThrowable(ex)
        }
    }

    @Subscribe
    @ExcludeGenerated
    open fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        logger.infoCaller("On TranslateSuccessEvent ")
        try {
            if (ObjectHelper.isEmpty(translateSuccessEvent.postId))
                return
            if (ObjectHelper.isNotEmpty(translateSuccessEvent.postId)) {
                val pair = feedUtils.getPostWithIndex(translateSuccessEvent.postId!!, posts, stickyPosts)
                if (pair.index > -1) {
                    val index = pair.index
                    val post = pair.post
                    // A reply translation needs the post and its comments to be present. A comment
                    // translation is sent on with no such check.
                    if (ObjectHelper.isNotEmpty(translateSuccessEvent.replyId)) {
                        logger.debugCaller("Setting reply translation")
                        if (post != null && ObjectHelper.isNotEmpty(post.comments)) {
                            viewModelScope.launch(coroutineContextProvider.io) {
                                translateSuccess(post, translateSuccessEvent, index)
                            }
                        }
                    } else if (!ObjectHelper.isEmpty(translateSuccessEvent.commentId)) {
                        viewModelScope.launch(coroutineContextProvider.io) {
                            translateSuccess(post, translateSuccessEvent, index)
                        }
                    } else {
                        viewModelScope.launch(coroutineContextProvider.io) {
                            translateSuccessRefresh(post, translateSuccessEvent, index)
                        }
                    }

                }
            }
        } catch (ex: Exception) {
            logger.errorThrowable(ex)
        }
    }

    /**
     * Moves a post between the lists once a pin or unpin succeeds. When the event has no post but
     * carries an id, path and error, it instead restores the flag the UI had already flipped.
     */
    override fun pinPost(pinUnpinEvent: PinUnpinEvent) {
        val currentPost = pinUnpinEvent.post
        if (currentPost != null) {
            // The path must match /post/pin exactly, and the event's post must already be pinned.
            if (currentPost.isPinned && ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/pin")) {
                //Updating Post Object.
                val post = feedUtils.getPostFromList(posts, currentPost.id)
                if (post != null) {
                    post.isPinned = true
                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(post)
                    }
                    if (currentPost.isPinned) {
                        val pinnedPostIndex = feedUtils.getIndexOfPostFromList(posts, currentPost.id)
                        // The post is removed from posts and reported at its old index before it
                        // is inserted into stickyPosts.
                        posts.remove(post)

                        // Example: pinning the post at feed index 4 reports REMOVE at 4 in posts,
                        // and the insert is then reported at index 0 in stickyPosts.
                        onPostReported(pinnedPostIndex, "REMOVE")
                        // Code for adding post in stickyPosts list.
                        stickyPosts.add(0, post)
                        // The insert position is looked up with indexOf rather than assumed to be
                        // the end of the list.
                        onVoteChanged(
                            stickyPosts.indexOf(post),
                            pinUnpinEvent.isUserPin
                        )

                    }
                } else {
                    logger.warnCaller("update post is null")
                }
            } else if (!currentPost.isPinned && ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/unpin")) {
                val post = feedUtils.getPostFromList(stickyPosts, currentPost.id)
                if (post != null) {
                    post.isPinned = false
                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(post)
                    }
                    val unpinnedPostIndex = feedUtils.getIndexOfPostFromList(stickyPosts, currentPost.id)
                    // Unpinning reports REMOVE at the post's sticky index and inserts it at the
                    // front of posts; indexOf then gives 0, since the post is the first element.
                    stickyPosts.remove(post)
                    onActionPerformed(unpinnedPostIndex, "REMOVE")
                    posts.add(0, post)
                    // As with pinning, the position is taken with indexOf on posts.
                    onFollowChanged(
                        posts.indexOf(post),
                        pinUnpinEvent.isUserPin
                    )

                } else {
                    logger.warnCaller("update post is null")
                }
            }
        } else if (pinUnpinEvent.postId != null && pinUnpinEvent.path != null && pinUnpinEvent.error != null) {
            // On a failed pin, the post in posts is set back to unpinned, refreshed, saved and the
            // error shown. A failed unpin does the reverse in stickyPosts.
            if (ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/pin")) {
                val post = feedUtils.getPostFromList(posts, pinUnpinEvent.postId)
                if (post != null) {
                    post.isPinned = false
                    onPostReported(feedUtils.getPostIndexFromList(posts, post.id), "PIN_POST")
                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(post)
                    }
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(pinUnpinEvent.error!!))
                } else {
                    logger.warnCaller("update post is null")
                }
            } else if (ObjectHelper.isExactlySame(pinUnpinEvent.path, "/post/unpin")) {
                val post = feedUtils.getPostFromList(stickyPosts, pinUnpinEvent.postId)
                if (post != null) {
                    post.isPinned = true
                    onActionPerformed(feedUtils.getPostIndexFromList(stickyPosts, post.id), "PIN_POST")

                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(post)
                    }
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(pinUnpinEvent.error!!))
                } else {
                    logger.warnCaller("update post is null")
                }
            } else {
                // Any other path is only logged.
                logger.warnCaller("Invalid Path for PinUnpin Event")
            }
        }
    }

    /**
     * Starts the next feed page when the last item is shown. Example: with 20 posts, position 19
     * triggers it. This needs a full page of 20, no load in flight, the end not reached, the
     * initial load done and the current last id not already used as a start id.
     */
    override fun onPostExpanded(position: Int) {
        // Ensure not already loading and not at end of pages
        if (ObjectHelper.getSize(posts) >= 20 && position >= posts.size - 1 && !isFeedEndReached &&
            !isLoadingPage && !containsCurrentFeedId(getFeedStartIds()) && !initialLoad
        ) {
            isLoadingPage = true
            // The request is started before the loader item is added. getLastPostId skips a
            // trailing loader, so the loader never becomes a start id.
            loadNextPage()
            addLoaderItem()
        }
    }

    /**
     * After the first load, an empty feed is checked again 1000 ms later on the main looper. If it
     * is still empty, onPause puts in the empty-feed item.
     */
    override fun onFeedUpdated() {
        if (!initialLoad && ObjectHelper.isEmpty(posts)) {
            Handler(Looper.getMainLooper()).postDelayed({
                if (posts.isEmpty()) {
                    onPause()
                }
            }, 1000L)
        }
    }

    @Subscribe
    @ExcludeGenerated
    open fun updateSponsoredFeedOnActionFailed(updatePostAfterFailedEvent: IdMessageEvent?) {
        if (updatePostAfterFailedEvent != null) {
            if (feedUtils.getPostFromList(posts, updatePostAfterFailedEvent.id) != null) {
                val position = feedUtils.getPostIndexFromList(posts, updatePostAfterFailedEvent.id)
                val post = posts[position]
                // sponsoredData must be present on a post named by this event.
                val actions = post.sponsoredData!!.actions
                if (actions != null && actions.size > 0) {
                    for (i in 0 until actions.size) {
                        actions[i].isWaiting = false
                    }
                }
                posts[position] = post
                onClearAll()
                if (updatePostAfterFailedEvent.message != null &&
                    updatePostAfterFailedEvent.message.isNotEmpty()
                ) {
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(updatePostAfterFailedEvent.message))
                } else {
                    sendBaseUIModelEvent(
                        BasePostListUISealedModel.ShowErrorMessageFromResource(
                            Strings.sponsored_action_failed
                        )
                    )
                }
            } else if (feedUtils.getPostFromList(stickyPosts, updatePostAfterFailedEvent.id) != null) {
                val position = feedUtils.getPostIndexFromList(stickyPosts, updatePostAfterFailedEvent.id)
                val post = stickyPosts[position]
                val actions = post.sponsoredData!!.actions
                if (!actions.isEmpty()) {
                    for (i in 0 until actions.size) {
                        actions[i].isWaiting = false
                    }
                }
                stickyPosts[position] = post
                onRefresh()
                if (updatePostAfterFailedEvent.message != null &&
                    updatePostAfterFailedEvent.message.isNotEmpty()
                ) {
                    sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(updatePostAfterFailedEvent.message))
                } else {
                    sendBaseUIModelEvent(
                        BasePostListUISealedModel.ShowErrorMessageFromResource(
                            Strings.sponsored_action_failed
                        )
                    )
                }
            }
        }
    }

    @Subscribe
    @ExcludeGenerated
    open fun updateSponsoredFeedOnActionGet(getCallInfoEvent: ActionGetCallInfoEvent?) {
        if (getCallInfoEvent != null) {
            try {
                val post = feedUtils.getPostFromList(posts, getCallInfoEvent.id)
                if (post != null) {
                    val position = feedUtils.getPostIndexFromList(posts, post.id)
                    val sponsoredData = post.sponsoredData!!
                    for (action in sponsoredData.actions) {

                        if (ObjectHelper.isSame(action.actionId, getCallInfoEvent.actionId)) {
                            action.isWaiting = false
                            val actionPath = action.responsePath!!.lowercase(Locale.getDefault())
                            // Example: response path Accepted is looked up as accepted;
                            // {"accepted": true} selects selectedState. A missing key, a false
                            // value or a null result gives normalState.
                            if (getCallInfoEvent.result != null && getCallInfoEvent.result.get(actionPath) != null &&
                                getCallInfoEvent.result.get(actionPath).asBoolean
                            ) {
                                action.status = action.selectedState
                            } else {
                                action.status = action.normalState
                            }

                            viewModelScope.launch(coroutineContextProvider.io) {
                                getTalkRepository().updatePost(post)
                            }
                            onPostReported(position, "SPONSORED_ACTION")
                        }
                    }
                    // Returns after handling a post from posts, so stickyPosts is searched only
                    // when the id is not in the main feed.
                    return
                }
                val stickyPost = feedUtils.getPostFromList(stickyPosts, getCallInfoEvent.id)
                if (stickyPost != null) {
                    val position = feedUtils.getPostIndexFromList(stickyPosts, stickyPost.id)
                    val sponsoredData = stickyPost.sponsoredData!!
                    for (action in sponsoredData.actions) {

                        if (ObjectHelper.isSame(action.actionId, getCallInfoEvent.actionId)) {
                            action.isWaiting = false
                            val actionPath = action.responsePath!!.lowercase(Locale.getDefault())
                            if (getCallInfoEvent.result != null && getCallInfoEvent.result.get(actionPath) != null &&
                                getCallInfoEvent.result.get(actionPath).asBoolean
                            ) {
                                action.status = action.selectedState
                            } else {
                                action.status = action.normalState
                            }

                            viewModelScope.launch(coroutineContextProvider.io) {
                                getTalkRepository().updatePost(stickyPost)
                            }
                            onActionPerformed(position, "SPONSORED_ACTION")
                        }
                    }
                    return
                }
            } catch (ex: Exception) {
                logger.errorThrowable(ex)
            }
        }
    }

    @Subscribe
    @ExcludeGenerated
    open fun updateSponsoredFeedOnActionSet(actionSetEvent: ActionSetCallInfo?) {
        try {
            if (actionSetEvent == null) {
                val errorMessage = Strings.sponsored_action_error
                sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessageFromResource(errorMessage))
                return
            }

            for (post in feedUtils.getReadReceiptPostFromList(posts, actionSetEvent.id)) {
                if (post == null)
                    continue
                val position = feedUtils.getPostIndexFromList(posts, post.id)
                // Poll posts are handled entirely here: answers are merged into the same instance,
                // the row is reported and the post is saved.
                if (position > -1 && post.sponsoredData != null &&
                    "POLL".equals(post.sponsoredData!!.appName, ignoreCase = true) &&
                    post.sponsoredData!!.poll != null
                ) {
                    //parse and update post
                    val newPost = applyPollAnswers(post, actionSetEvent.result.toString())
                    onPostReported(position, "SPONSORED_ACTION")
                    //persist poll information in db
                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(newPost!!)
                    }
                    continue
                }
                // Posts with onAction refresh are replaced by the post parsed from the result. A
                // failed parse keeps the old post but still refreshes the row.
                if (post.onAction != null && post.onAction.equals("refresh", ignoreCase = true)) {
                    //Parse the response get post and update the  post in recycler view
                    val updatedPost = parsePost(actionSetEvent.result.toString())
                    if (updatedPost != null) {
                        copyGroupInfo(post, updatedPost)
                        posts[position] = updatedPost
                        viewModelScope.launch(coroutineContextProvider.io) {
                            getTalkRepository().updatePost(updatedPost)
                        }
                    }
                    sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(position))
                    continue
                }
                // Only the first action's status is set from the result; the post must have at
                // least one action.
                val action = post.sponsoredData!!.actions[0]
                action.isWaiting = false
                if (position != -1) {
                    try {
                        if (actionSetEvent.result.get(action.responsePath!!.lowercase(Locale.getDefault())) != null &&
                            actionSetEvent.result.get(action.responsePath!!.lowercase(Locale.getDefault())).asBoolean
                        ) {
                            action.status = action.selectedState
                            // When that action has read receipts, every read-receipt action not
                            // yet accepted becomes accepted and adds 1 to readCount. Example: two
                            // such actions, one already accepted, raise readCount by 1.
                            if (action.isReadReceiptEnabled) {
                                if (post.sponsoredData != null && !post.sponsoredData!!.actions.isEmpty()) {
                                    for (sponsoredAction in post.sponsoredData!!.actions) {
                                        if (sponsoredAction.isReadReceiptEnabled && !sponsoredAction.userAccepted) {
                                            sponsoredAction.userAccepted = true
                                            post.readCount = post.readCount + 1
                                        }
                                    }
                                }
                                onPostReported(position, "SPONSORED_ACTION_AND_ACCEPTCOUNT")
                                viewModelScope.launch(coroutineContextProvider.io) {
                                    getTalkRepository().updatePost(post)
                                }
                            } else {
                                onPostReported(position, "SPONSORED_ACTION")
                            }
                        } else {
                            // A false or missing result restores the normal state and shows the
                            // server's message in a dialog when one is present.
                            action.status = action.normalState
                            if (actionSetEvent.result.get("message") != null) {
                                val message = actionSetEvent.result.get("message").asString
                                sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                            }
                            onPostReported(position, "SPONSORED_ACTION")
                        }
                    } catch (ex: Exception) {
                        action.status = action.normalState
                        if (actionSetEvent.result.get("message") != null) {
                            val message = actionSetEvent.result.get("message").asString
                            sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                        }
                        onPostReported(position, "SPONSORED_ACTION")
                        logger.warnThrowable(ex)
                    }
                }
            }

            for (post in feedUtils.getReadReceiptPostFromList(stickyPosts, actionSetEvent.id)) {
                if (post == null)
                    continue
                // Unlike the loop over posts, the sticky position is looked up by the event id.
                val position = feedUtils.getPostIndexFromList(stickyPosts, actionSetEvent.id)
                if (post.sponsoredData != null &&
                    "POLL".equals(post.sponsoredData!!.appName, ignoreCase = true) &&
                    post.sponsoredData!!.poll != null
                ) {
                    // The updated poll post is written back at its own index, and its row is
                    // refreshed only when that index is valid.
                    val newPost = applyPollAnswers(post, actionSetEvent.result.toString())
                    val pollPostIndex = feedUtils.getPostIndexFromList(stickyPosts, post.id)
                    if (newPost != null) {
                        stickyPosts[pollPostIndex] = newPost
                    }
                    if (pollPostIndex > -1) {
                        sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(pollPostIndex))
                    }
                    viewModelScope.launch(coroutineContextProvider.io) {
                        getTalkRepository().updatePost(newPost!!)
                    }
                    continue
                }
                if (post.onAction != null && post.onAction.equals("refresh", ignoreCase = true)) {
                    val updatedPost = parsePost(actionSetEvent.result.toString())
                    if (updatedPost != null) {
                        stickyPosts[position] = updatedPost
                    }
                    sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(position))
                    viewModelScope.launch(coroutineContextProvider.io) {
                        if (updatedPost != null) getTalkRepository().updatePost(updatedPost)
                    }
                    continue
                }
                val action = post.sponsoredData!!.actions[0]
                action.isWaiting = false
                if (position != -1) {
                    try {
                        if (actionSetEvent.result.get(action.responsePath!!.lowercase(Locale.getDefault())) != null &&
                            actionSetEvent.result.get(action.responsePath!!.lowercase(Locale.getDefault())).asBoolean
                        ) {
                            action.status = action.selectedState
                            if (action.isReadReceiptEnabled) {
                                if (post.sponsoredData != null && !post.sponsoredData!!.actions.isEmpty()) {
                                    for (sponsoredAction in post.sponsoredData!!.actions) {
                                        if (sponsoredAction.isReadReceiptEnabled && !sponsoredAction.userAccepted) {
                                            sponsoredAction.userAccepted = true
                                            post.readCount = post.readCount + 1
                                        }
                                    }
                                }
                                onActionPerformed(position, "SPONSORED_ACTION_AND_ACCEPTCOUNT")
                                viewModelScope.launch(coroutineContextProvider.io) {
                                    getTalkRepository().updatePost(post)
                                }
                                // Only this sticky read-receipt branch also updates postStore,
                                // when one is set.
                                postStore?.updatePost(post)
                            } else {
                                onActionPerformed(position, "SPONSORED_ACTION")
                            }
                        } else {
                            action.status = action.normalState
                            if (actionSetEvent.result.get("message") != null) {
                                val message = actionSetEvent.result.get("message").asString
                                sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                            }
                            onActionPerformed(position, "SPONSORED_ACTION")
                        }
                    } catch (ex: Exception) {
                        action.status = action.normalState
                        if (actionSetEvent.result.get("message") != null) {
                            val message = actionSetEvent.result.get("message").asString
                            sendBaseUIModelEvent(BasePostListUISealedModel.ShowDialogMessage(message))
                        }
                        onActionPerformed(position, "SPONSORED_ACTION")
                        logger.warnThrowable(ex)
                    }
                }
            }
        } catch (ex: Exception) {
            logger.warnThrowable(ex)
        }
    }

    @Subscribe
    @ExcludeGenerated
    open fun webAppSelected(actionSetEvent: SponsoredDataPosition) {
        try {
            var url: String? = null
            val data = actionSetEvent.sponsoredData
            if (actionSetEvent.sponsoredData.actions[actionSetEvent.position].isExternal) {
                val actionUrl = data.actions[actionSetEvent.position].url
                url = actionUrl
                sendBaseUIModelEvent(BasePostListUISealedModel.LoadChromeCustomTab(actionUrl))
            } else {
                viewModelScope.launch(coroutineContextProvider.io) {
                    url = data.actions[actionSetEvent.position].url
                    url?.let {
                        sendBaseUIModelEvent(BasePostListUISealedModel.LoadChromeCustomTab(it))
                    }
                }
            }
        } catch (ex: Exception) {
            logger.errorThrowable(ex)
        }
    }

    /**
     * Returns the id of the last real post. Example: [p1, p2, loader] gives p2's id. A list
     * holding only a loader returns the loader's own id, and an empty list gives null.
     */
    open fun getLastPostId(): String? {
        return if (posts.size > 0) {
            // skip a trailing loader item
            if (posts[posts.size - 1].postViewType == 12 && posts.size > 1) {
                posts[posts.size - 2].id
            } else {
                posts[posts.size - 1].id
            }
        } else {
            null
        }
    }

    /**
     * Returns the live list, so callers that add to it change the recorded sticky start ids.
     */
    open fun getStickyStartIds(): MutableList<String> {
        if (stickyStartIds == null) {
            stickyStartIds = ArrayList()
        }
        return stickyStartIds
    }

    /**
     * Same tail rule as getLastPostId, applied to stickyPosts.
     */
    open fun getLastStickyPostId(): String? {
        if (stickyPosts != null && stickyPosts.size > 0) {
            if (stickyPosts[stickyPosts.size - 1] != null &&
                stickyPosts[stickyPosts.size - 1].postViewType == 12 && stickyPosts.size > 1
            ) {
                return stickyPosts[stickyPosts.size - 2].id
            }
            return stickyPosts[stickyPosts.size - 1].id
        }
        return null
    }

    /**
     * Delegates to isRegistered; onAppInForegroundReloadPost uses it to decide whether scan events
     * are emitted.
     */
    open fun isFeedActive(): Boolean {
        return isRegistered()
    }

    /**
     * Compares with the current spot id, ignoring case; a null id never matches.
     */
    open fun isCurrentSpot(spotId: String?): Boolean {
        return spotId != null && spotId.equals(currentSpotInfo.id, ignoreCase = true)
    }

    @ExcludeGenerated
    open fun isUpdateBadgeVisible(): Boolean {
        return showUpdateBadge
    }

    /**
     * Shows the update badge without auto-hide.
     */
    override fun onShareClicked() {
        setUpdateBadgeVisible(true, false)
    }

    /**
     * Goes straight to loadNextPage, with none of the guards in onPostExpanded and without a
     * loader item.
     */
    override fun onLoadMore() {
        loadNextPage()
    }

    /**
     * asks for new posts of the spot, limited to the given group when there is one
     *
     * @param groupId id of the group to check
     */
    override fun onPostHidden(groupId: String?) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val feedRequest = FeedRequest()
            feedRequest._id = currentSpotInfo.id
            feedRequest._user = getCurrentUserId()
            feedRequest.set_channel(currentSpotInfo.id)
            if (groupId != null) {
                feedRequest.set_group(groupId)
            }
            val options = FeedOptionRequest()
            val sortField = SortField()

            if (!ObjectHelper.isEmpty(currentSpotInfo) && !ObjectHelper.isEmpty(currentSpotInfo.preferences) &&
                !ObjectHelper.isEmpty(currentSpotInfo.preferences!!.postSortingOrder) &&
                ObjectHelper.isSame(currentSpotInfo.preferences!!.postSortingOrder, "UPDATED")
            ) {
                sortField.modifiedAt = -1
            } else if (!ObjectHelper.isEmpty(currentSpotInfo) && !ObjectHelper.isEmpty(currentSpotInfo.preferences) &&
                !ObjectHelper.isEmpty(currentSpotInfo.preferences!!.postSortingOrder)
            ) {
                if (ObjectHelper.isSame(currentSpotInfo.preferences!!.postSortingOrder, "RECENT")) {
                    sortField.createdAt = -1
                }
            } else {
                //set default value i.e UPDATED
                sortField.modifiedAt = -1
            }
            options.sortField = sortField
            feedRequest.options = options
            // The request goes to the subclass's requestFeedList, not to fetchFeedList.
            requestFeedList(feedRequest)
        }
    }

    @ExcludeGenerated
    fun sendBaseUIModelEvent(event: Any) {
        viewModelScope.launch(coroutineContextProvider.io) {
            uiEventFlow.emit(event)
        }
    }

    /**
     * Lets the owner reopen or close the first-load gate that blocks paging and onFeedUpdated.
     */
    fun setInitialLoad(initialLoad: Boolean) {
        this.initialLoad = initialLoad
    }

    /**
     * Adds through getFeedStartIds, so an override of that getter decides which list records the
     * id.
     */
    open fun addFeedStartId(startId: String) {
        getFeedStartIds().add(startId)
    }

    /**
     * The only way to clear isLoadingSticky after loadMoreStickyIfNeeded sets it.
     */
    protected fun setLoadingSticky(isLoadingSticky: Boolean) {
        this.isLoadingSticky = isLoadingSticky
    }

    /**
     * Adds through getStickyStartIds, as addFeedStartId does for the feed.
     */
    open fun addStickyStartId(startId: String) {
        getStickyStartIds().add(startId)
    }

    /**
     * Passes the opened post id to the report target, if one is set.
     */
    override fun onPostOpened(postId: String?) {
        feedListener?.submitReason(postId)
    }

    /**
     * The only way to mark the sticky list as fully loaded; appendStickyPosts clears the flag
     * again when it gets more posts.
     */
    fun setStickyEndReached(stickyEndReached: Boolean) {
        this.stickyEndReached = stickyEndReached
    }

    /**
     * Sets the store used by the sticky read-receipt path; clearPostStore closes and drops it.
     */
    protected fun setPostStore(postStore: PostStore?) {
        this.postStore = postStore
    }

    /**
     * Returns the same value as isFeedActive.
     */
    override fun isLoading(): Boolean = isRegistered()

    /**
     * Only onPostHidden calls this, from a coroutine on the IO dispatcher.
     */
    abstract fun requestFeedList(feedRequest: FeedRequest)

    /**
     * Retrying runs a full refresh, spinner included.
     */
    override fun onRetry() {
        refreshFeed()
    }

    /**
     * Called by onPostDeleted from an IO coroutine for each feed page, page 0 included.
     */
    abstract suspend fun fetchFeedList(feedRequest: FeedRequest)

    /**
     * Called by fetchStickyFeedListForPage from an IO coroutine with a request built for sticky
     * posts.
     */
    abstract suspend fun fetchStickyFeedList(feedRequest: FeedRequest)

    /**
     * Builds the sticky request for pageNo on the IO dispatcher. With no current user the request
     * is null and nothing is fetched.
     */
    open fun fetchStickyFeedListForPage(pageNo: Int) {
        viewModelScope.launch(coroutineContextProvider.io) {
            val feedRequest = buildFeedRequest(pageNo, true)
            if (feedRequest != null) {
                fetchStickyFeedList(feedRequest)
            }
        }
    }

    /**
     * Returns null when there is no current user, which stops buildFeedRequest from building
     * requests.
     */
    fun getCurrentUserId(): String? {
        return UserRepository.getInstance().getCurrentUser()?.id
    }

    @Subscribe
    @ExcludeGenerated
    open fun onCommentDeleted(commentDeletedEvent: CommentDeletedEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(commentDeletedEvent.message))
    }

    @Subscribe
    @ExcludeGenerated
    open fun onLikeCommentDisabled(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.ShowErrorMessage(likeCommentDisabledEvent.message))
    }

    @Subscribe
    @ExcludeGenerated
    open fun onTranslateFailure(translateFailureEvent: TranslateFailureEvent?) {
    }

    /**
     * The view type 14 item goes into a new list, so posts is not changed; only the notify event
     * carries that one-item list.
     */
    override fun onPollClosed() {
        addViewTypeItem(14, ArrayList())
    }

    /**
     * Open so subclasses can swap the list that containsCurrentFeedId checks and addFeedStartId
     * fills.
     */
    @ExcludeGenerated
    open fun getFeedStartIds(): MutableList<String> = feedStartIds

    @ExcludeGenerated
    fun getNetworkUtils(): NetworkUtils = NetworkUtils.instance

    /**
     * Sets the badge state without emitting anything. The next setUpdateBadgeVisible compares
     * against this value, so it may emit nothing for a state the screen has not shown.
     */
    @ExcludeGenerated
    override fun onVisibilityChanged(isVisible: Boolean) {
        this.showUpdateBadge = isVisible
    }

    /**
     * Pausing clears the feed and leaves only the empty-feed item.
     */
    override fun onPause() {
        showNoDataItem()
    }

    /**
     * Resuming runs a full refresh of both lists.
     */
    override fun onResume() {
        refreshFeed()
    }
}


/**
 * Checks that the comment or reply named by the event is in the post in its untranslated form. If
 * it is missing, the post is fetched again with force, so handleFetchedPost applies it. If it is
 * found, the post is saved and its row reported on the main dispatcher.
 */
private suspend fun BasePostListViewModel.reloadPostCommentCheck(post: Post, event: ReloadPostEvent, index: Int) {
    val comments = post.comments
    val comment =
        CommentActions.getInstance().getNonTranslatedCommentReply(comments, event.source, event.commentId, event.parentId)
    if (comment == null) {
        // comment not found locally, force fetch the post
        fetchSinglePost(event.postId, true)
    } else {
        getTalkRepository().updatePost(post)
        withContext(coroutineContextProvider.main) {
            // The pinned flag decides whether index is reported as a sticky index or a feed index.
            if (post.isPinned) onActionPerformed(index, "COMMENT_LIKE")
            else onPostReported(index, "COMMENT_LIKE")
        }
    }
}

/**
 * Asks CommentActions for the untranslated version of the post or comment. A result is saved and
 * the row reported; no result triggers a forced single-post fetch. Both paths run on the main
 * dispatcher.
 */
private suspend fun BasePostListViewModel.reloadPostFetch(post: Post, event: ReloadPostEvent, index: Int) {
    val result = CommentActions.getInstance().getNonTranslatedPost(post, event.source, event.commentId)
    withContext(coroutineContextProvider.main) {
        if (result != null) {
            // The save runs in a new IO coroutine, so the row may be reported before the save
            // finishes.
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

/**
 * Throws when post is null. A returned post replaces the entry at index in stickyPosts when pinned
 * or in posts otherwise, so index must be valid for that list.
 */
private suspend fun BasePostListViewModel.reloadPostRequest(post: Post?, event: ReloadPostEvent, index: Int) {
    val result = CommentActions.getInstance().getNonTranslatedPost(post!!, event.source)
    withContext(coroutineContextProvider.main) {
        if (result != null) {
            if (result.isPinned) {
                stickyPosts[index] = result
                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(index))
            } else {
                posts[index] = result
                sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(index))
            }

            viewModelScope.launch(coroutineContextProvider.io) {
                getTalkRepository().updatePost(result)
            }
        } else {
            // no updated post, force fetch the post
            fetchSinglePost(event.postId, true)
        }

    }
}

/**
 * Saves the post with the translated comment or reply when CommentActions returns one. The row is
 * reported on the main dispatcher either way, through the callback that matches the pinned flag.
 */
private suspend fun BasePostListViewModel.translateSuccess(post: Post, event: TranslateSuccessEvent, index: Int) {

    CommentActions.getInstance()
        .getTranslatedCommentReply(post, event.target, event.commentId, event.replyId)?.let {
            getTalkRepository().updatePost(it)
        }

    withContext(coroutineContextProvider.main) {
        if (post.isPinned) onActionPerformed(index, "COMMENT_LIKE")
        else onPostReported(index, "COMMENT_LIKE")
    }
}
