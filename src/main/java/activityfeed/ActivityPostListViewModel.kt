/*
 * Drives the activity feed list for one spot. On creation it loads cached regular and sticky posts
 * from the local store and shows them, or asks the server when the cache is empty and the network
 * is up. Server results arrive as bus events: handlers persist them, merge in cached or
 * still-uploading posts, and post FetchFeedEvent or FetchStickyFeedsEvent on the bus again.
 * onFeedEvent and onAdEvent then apply those events to the shared posts and stickyPosts lists. The
 * UI is driven only through sendBaseUIModelEvent. Several handlers first ask the UI for its
 * fragment, wait, and act only if currentFragment matches.
 */
package activityfeed

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.alerts2.AlertsApi
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.IdMessageEvent
import app.events.ActivityNonPinnedPostListViewModelEvent
import app.events.ActivityPinnedPostListViewModelEvent
import app.events.AppForegroundEvent
import app.events.OnAttachmentScanStatusUpdateEvent
import app.events.CommentDeletedEvent
import app.events.ConnectionLossEvent
import app.events.FeedsLastModifiedEvent
import app.events.FetchFeedEvent
import app.events.FetchPostByIdEvent
import app.events.FetchStickyFeedsEvent
import app.events.GoogleJoinEvent
import app.events.HideSpotlightListEvent
import app.events.LikeCommentDisabledEvent
import app.events.LoaderTimeOutEvent
import app.events.SponsoredDataEvent
import app.events.PostSortOrderEvent
import app.events.PostIdEvent
import app.events.RefreshActivityFeedListRecyclerViewEvent
import app.events.RefreshPinnedPostsEvent
import app.events.RemoveStickyFeedsContainerEvent
import app.events.ScrollToTopEvent
import app.events.SpotlightFailureEvent
import app.events.SpotlightPostClickEvent
import app.events.SpotlightPostEvent
import app.events.SpotlightPostListEvent
import app.events.StickyFeedsPaginationEvent
import app.events.PostIndex
import app.events.SponsoredDataPosition
import app.events.WifiChangeEvent
import app.feed.adapter.FeedCallbacks
import app.feed.state.ActivityPostListStateManager
import app.feed5.PostFeedCallback
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import postlisting.PostListingProcessor
import app.prefs.AppSettings
import app.report.ReportCommentAction
import app.report.ReportPostSpam
import app.report.ReportTarget
import translate.CommentActions
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.fragments.UserPostsListFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.home.feedslist.models.ActivityPostDBSealedModel
import com.garrivik.milestone.home.feedslist.models.ActivityPostListUISealedModel
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends BasePostListViewModel, which holds the posts, stickyPosts, uploadingPosts and
 * feedListener state used throughout. It also implements FeedCallbacks, so each adapter callback
 * becomes one UI model event carrying the same position.
 */
class ActivityPostListViewModel(
    private val currentSpotInfo: Spot,
    private val feedService: PostFeedCallback,
    coroutineContextProvider: ICoroutineContextProvider,
    private val activityPostsRepository: PostListingProcessor,
    private val logger: SCLogsManager,
    userRepository: UserRepository,
    spotApiService: AlertsApi,
    private val dateTimeUtil: DateTimeUtils,
    private val bus: Bus,
    feedUtils: FeedUtils
) : BasePostListViewModel(
    currentSpotInfo,
    feedService,
    coroutineContextProvider,
    logger,
    bus,
    feedUtils
), FeedCallbacks {

    //region Fields
    var currentFragment: Fragment? = null
    //endregion

    init {
        // These run in order: register() first, then the state manager is installed. Only after
        // that is the database load launched on the IO context, so getFeedListFromDb never runs
        // before the post store is set.
        register()
        setPostStore(
            ActivityPostListStateManager.createInstance(
                this,
                SCLogsManager.getSCLogger(),
                userRepository,
                spotApiService,
                bus,
                FeedUtils.getInstance()
            )
        )
        // The load runs asynchronously, so right after construction posts and stickyPosts may
        // still be empty.
        viewModelScope.launch(coroutineContextProvider.io) { getFeedListFromDb() }
    }

    //region Respective Fragment Presenters Methods
    override fun getPostList(): List<Post> {
        // Returns the live base-class list itself, not a copy, so callers see later additions made
        // by getFeedListFromDb.
        return posts
    }

    override fun getPinnedPosts(): MutableList<Post> {
        return stickyPosts
    }

    /**
     * The callback name and the event differ: a pin at position 3 sends RefreshContentAtIndex(3)
     * for the main list, not a sticky-list event.
     */
    override fun onPostPinned(position: Int) {
        sendBaseUIModelEvent(BasePostListUISealedModel.RefreshContentAtIndex(position))
    }

    override fun onPostSaved(position: Int) {
        sendBaseUIModelEvent(BasePostListUISealedModel.RefreshStickyPostsContentAtIndex(position))
    }

    override fun onActionPerformed(position: Int, pString: String) {
        // A -1 is sent as the second index argument, together with the caller's string.
        sendBaseUIModelEvent(BasePostListUISealedModel.UpdateStickyPostsContentAtIndex(position, -1, pString))
    }

    override fun onFollowChanged(position: Int, isEmptyList: Boolean) {
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertContentAtIndex(position, isEmptyList))
    }

    override fun onRefresh() {
        // Takes no position and sends -1 to the sticky list; refreshPinnedPostsEvent and
        // getFeedListFromDb reuse this to redraw pinned posts.
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertStickyPostsContent(-1))
    }

    override fun onPostReported(position: Int, pString: String) {
        // onFeedEvent also calls this, with posts.size and "REMOVE", when the server returns no
        // posts.
        sendBaseUIModelEvent(BasePostListUISealedModel.UpdateContentAtIndex(position, -1, pString))
    }

    override fun onCommentAdded(count: Int, position: Int, isCommentAdded: Boolean) {
        sendBaseUIModelEvent(
            BasePostListUISealedModel.RemoveAndInsertContentAtIndex(
                count,
                position,
                isCommentAdded
            )
        )
    }

    override fun onMediaChanged(position: Int, index: Int, max: Boolean) {
        sendBaseUIModelEvent(BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex(position, index, max))
    }

    override fun onVoteChanged(position: Int, isComment: Boolean) {
        sendBaseUIModelEvent(
            BasePostListUISealedModel.InsertStickyPostsContentAtIndex(
                position,
                isComment
            )
        )
    }

    override fun onClearAll() {
        // Besides telling the UI to insert all content (-1), this clears the initial-load flag.
        // getFeedListFromDb relies on it after showing cached posts.
        sendBaseUIModelEvent(BasePostListUISealedModel.InsertContent(-1))
        setInitialLoad(false)
    }

    @Subscribe
    @ExcludeGenerated
    override fun onAppInForegroundReloadPost(onAppInForegroundReloadPost: AppForegroundEvent) {
        super.onAppInForegroundReloadPost(onAppInForegroundReloadPost)
    }

    @Subscribe
    override fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        // The UI is asked for its fragment first. currentFragment is read only after the 200 ms
        // pause, so the check sees whatever the UI assigned in reply within that time.
        viewModelScope.launch(coroutineContextProvider.io) {
            sendBaseUIModelEvent(ActivityPostListUISealedModel.CurrentFragmentInstance)
            delay(200)
            withContext(coroutineContextProvider.main) {
                // Translation results go to the base handler only when the current fragment is
                // neither a GroupPostListFragment nor a UserPostsListFragment; a null fragment
                // passes this test.
                if (currentFragment !is GroupPostListFragment && currentFragment !is UserPostsListFragment) {
                    withContext(coroutineContextProvider.io) {
                        super.onTranslateSuccess(translateSuccessEvent)
                    }
                }
            }
        }
    }

    override fun updateItemAt(position: Int, msg: String) {
        sendBaseUIModelEvent(ActivityPostListUISealedModel.LoadGroupFragment(position, msg))
    }

    override fun onShareClicked() {
        sendBaseUIModelEvent(ActivityPostListUISealedModel.SetUserActivityCountOnMenu)
    }

    override fun handleAction(message: String) {
        sendBaseUIModelEvent(ActivityPostListUISealedModel.OnUnAuthorizedAccess(message))
    }

    /**
     * Returns whichever reporter reportFeed or reportComment stored last, or null if neither has
     * run.
     */
    override fun getPollState(): ReportTarget? {
        return feedListener
    }
    //endregion

    //region Feed Listener Methods
    override fun onFeedEvent(fetchFeedEvent: FetchFeedEvent) {
        // An event with neither a request nor a list only stops the swipe-refresh spinner. The
        // fetch timer and the lists are left as they are.
        if (fetchFeedEvent.feedRequest == null && fetchFeedEvent.feedList == null) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(false))
            return
        }
        onStopTimer()
        // The page number defaults to -1 when the request or its options are missing. For example,
        // options with pageNumber 2 pass 2 to handlePostListFromServer.
        var pageNumber = -1
        fetchFeedEvent.feedRequest?.let {
            if (it.options != null) {
                pageNumber = it.options.pageNumber
            }
        }
        val feedList = fetchFeedEvent.feedList
        if (feedList != null && feedList.isNotEmpty()) {
            // Only the second component of the first post is checked. A list whose first post
            // belongs to another spot is dropped entirely, but the spinner is still stopped below.
            if (isCurrentSpot(feedList[0].component2())) {
                // The server list is replaced in the event by one that also holds still-uploading
                // posts, so handlePostListFromServer receives the merged list.
                val newFetchFeedEvent = addUploadingPostsToPostList(feedList)
                fetchFeedEvent.setFeedList(newFetchFeedEvent)
                handlePostListFromServer(fetchFeedEvent.feedList, pageNumber, false)
            }
        } else {
            // An empty or null list counts as the end of results: removal is signalled at the
            // current list size and the empty-state handler gets the current posts.
            onPostReported(posts.size, "REMOVE")
            onEmptyPosts(posts)
        }
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleSwipeRefreshProgressBar(false))
    }

    override fun onAdEvent(fetchStickyFeedsEvent: FetchStickyFeedsEvent) {
        // A sticky event without a request and without posts hides the sticky container and
        // returns before the loading flag is cleared.
        if (fetchStickyFeedsEvent.feedRequest == null && ObjectHelper.isEmpty(fetchStickyFeedsEvent.posts)) {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideStickyFeedsContainer)
            return
        }
        setLoadingSticky(false)
        // This uses the same -1 default as onFeedEvent; a request for page 0 passes 0 to
        // appendStickyPosts.
        var pageNumber = -1
        fetchStickyFeedsEvent.feedRequest?.let {
            if (it.options != null) {
                pageNumber = it.options.pageNumber
            }
        }
        val stickyFeedList = fetchStickyFeedsEvent.posts
        if (stickyFeedList != null && stickyFeedList.isNotEmpty()) {
            if (isCurrentSpot(stickyFeedList[0].component2())) {
                logger.debugCaller("Activity Sticky Posts Size: ${stickyFeedList.size}")
                appendStickyPosts(stickyFeedList, pageNumber, false)
            }
        } else {
            // The end of the sticky feed is marked only when some sticky posts are already shown.
            // An empty first page goes straight to the empty-state handling.
            if (stickyPosts.size > 0) {
                setStickyEndReached(true)
            }
            onEmptyStickyPosts(stickyPosts)
        }
    }
    //endregion

    //region Private Methods
    suspend fun getFeedListFromDb() {
        // Regular posts come from fetchUserPosts and sticky posts from fetchFeedPosts, both for
        // this spot and the "ACTIVITY" listing type. They are appended, not substituted, to
        // whatever the lists already hold.
        posts.addAll(
            activityPostsRepository.fetchUserPosts(
                currentSpotInfo.id,
                "ACTIVITY"
            )
        )

        stickyPosts.addAll(
            activityPostsRepository.fetchFeedPosts(
                currentSpotInfo.id,
                "ACTIVITY"
            )
        )

        // With groups disabled in the memory cache, sticky posts that carry group info are
        // removed. This builds a new list and assigns it to stickyPosts.
        if (ObjectHelper.isNotEmpty(stickyPosts) && !getMemoryCache().isGroupsEnabled()) {
            stickyPosts = stickyPosts.filter { it.groupInfo == null }.toMutableList()
        }

        // Cached posts are shown at once: feed start ids are cleared, the posts go to SubmitTask,
        // and onClearAll redraws and resets initial load. Without cache, a connected device calls
        // onPostDeleted(0) and an offline one shows the empty state.
        if (ObjectHelper.isNotEmpty(posts)) {
            getFeedStartIds().clear()
            SubmitTask(posts).execute()
            onClearAll()
        } else if (getNetworkUtils().isNetworkConnected()) {
            onPostDeleted(0)
        } else {
            onEmptyPosts(posts)
        }
        // Translated posts are switched back only after the UI events above have been sent. The
        // same order is used for the sticky list below.
        revertToOriginal(posts)

        // The same three-way choice applies to sticky posts. With cache they are shown through
        // onRefresh, online without cache page 0 is fetched, and offline the empty sticky state is
        // shown.
        if (ObjectHelper.isNotEmpty(stickyPosts)) {
            logger.debugObject("Sticky Feeds List in DB with Size", stickyPosts.size)
            SubmitTask(stickyPosts).execute()
            onRefresh()
        } else if (getNetworkUtils().isNetworkConnected()) {
            logger.debugCaller("No Sticky Posts inside DB Calling API")
            fetchStickyFeedListForPage(0)
        } else {
            logger.debugCaller("No Internet Connection removing Sticky Feeds Container")
            onEmptyStickyPosts(stickyPosts)
        }
        revertToOriginal(stickyPosts)
    }

    /**
     * For each post in actualPosts, its first component is compared with post.id along
     * givenPostList. At most the first match is removed, so a duplicate id in givenPostList leaves
     * one copy behind.
     */
    private fun removePostsById(givenPostList: MutableList<Post>, actualPosts: List<Post>) {
        actualPosts.forEach {
            val postId = it.component1()
            var index = 0
            // The size is re-read on every pass because remove shrinks the list. The break right
            // after removal keeps the index from going past the changed list.
            while (index < ObjectHelper.getSize(givenPostList)) {
                val post = givenPostList[index]
                if (ObjectHelper.isExactlySame(postId, post.id)) {
                    givenPostList.remove(post)
                    break
                }
                index++
            }
        }
    }

    // Puts translated posts back into the list in their English version
    suspend fun revertToOriginal(postList: MutableList<Post>) {
        // Replacements are collected by index first and applied after the loop. Changing postList
        // while forEachIndexed iterates over it would break the iteration.
        val translatedPostList: HashMap<Int, Post> = HashMap()
        postList.forEachIndexed { index, post ->
            if (post.isTranslated) {
                // Only posts flagged as translated are looked up. A null result leaves the post
                // unchanged and is only logged.
                val translatePost = getTranslationRepository().getTranslatedPost(post, "en")
                if (translatePost != null) {
                    translatedPostList[index] = translatePost
                } else {
                    Logger.debugCaller("translated post is null")
                }
            }
        }
        if (ObjectHelper.isNotEmpty(translatedPostList)) {
            // Each replacement is a remove and an insert at the same index, so the size stays the
            // same and the other positions hold. For example, translated posts at 1 and 3 are both
            // replaced in place.
            translatedPostList.forEach { (position, post) ->
                postList.removeAt(position)
                postList.add(position, post)
            }
        }
    }

    override suspend fun needToShowUpdateButton(): Boolean {
        // Asks the UI to report the update badge, then waits 250 ms before reading
        // isUpdateBadgeVisible, so the answer reflects what the UI set within that time.
        sendBaseUIModelEvent(BasePostListUISealedModel.NeedToShowUpdateButton)
        delay(250L)
        return isUpdateBadgeVisible()
    }

    override suspend fun fetchFeedList(feedRequest: FeedRequest) {
        feedService.requestFeedList(feedRequest)
    }

    override suspend fun fetchStickyFeedList(feedRequest: FeedRequest) {
        feedService.requestStickyFeedList(feedRequest)
    }

    override fun requestFeedList(feedRequest: FeedRequest) {
        // Despite its name, this only asks the service for the feed's last-modified date on the IO
        // context. The reply comes back through onFeedsLastModifiedDate.
        viewModelScope.launch(coroutineContextProvider.io) {
            feedService.fetchFeedsLastModifiedDate(feedRequest)
        }
    }

    @Subscribe
    override fun onFeedsLastModifiedDate(feedsLastModifiedEvent: FeedsLastModifiedEvent) {
        super.onFeedsLastModifiedDate(feedsLastModifiedEvent)
    }

    @ExcludeGenerated
    override fun onResume() {
        super.onResume()
        viewModelScope.launch(coroutineContextProvider.io) {
            // A pending refresh flag is consumed here: it is cleared along with the update-badge
            // flag.
            if (AppSettings.getDoRefresh()) {
                AppSettings.setDoRefresh(false)
                AppSettings.setShouldShowUpdateBadgeInPostList(false)
            }
            // A changed sort order for this spot triggers onPostDeleted(0), the same call used
            // when the cache is empty and the network is up.
            if (AppSettings.isSortOrderChanged(currentSpotInfo.id)) {
                logger.debugCaller("In presenter resume(): sorting order changed")
                onPostDeleted(0)
            }
        }
    }

    // Keeps posts that are still uploading ahead of the posts received from the server
    fun addUploadingPostsToPostList(postListFromServer: List<Post>): List<Post> {
        // When no posts are waiting to upload, the server list is returned unchanged.
        var newList = postListFromServer
        if (uploadingPosts.isNotEmpty()) {
            // This local list shadows the uploadingPosts field. It starts empty and collects the
            // shown posts that are flagged as uploading.
            val uploadingPosts: MutableList<Post> = ArrayList()
            val currentPostList = posts
            if (!currentPostList.isEmpty()) {
                var isUploadingPosts = false
                for (post in currentPostList) {
                    if (post.isUploading) {
                        uploadingPosts.add(post)
                        isUploadingPosts = true
                    }
                }
                if (isUploadingPosts) {
                    // An uploading post that the server list already contains is dropped, so that
                    // post appears once, in its server form. Each server post removes at most one
                    // uploading entry.
                    for (postListFromServerItem in postListFromServer) {
                        var i = 0
                        while (i < ObjectHelper.getSize(uploadingPosts)) {
                            val mUploadingPost = uploadingPosts[i]
                            if (ObjectHelper.isExactlySame(
                                    postListFromServerItem.id,
                                    mUploadingPost.id
                                )
                            ) {
                                uploadingPosts.remove(mUploadingPost)
                                break
                            }
                            i++
                        }
                    }
                    // Uploading posts come first, then the server posts. For example, uploading
                    // [A, B] and server [B, C] give [A, B, C], where B is the server copy.
                    uploadingPosts.addAll(postListFromServer)
                    newList = uploadingPosts
                    this.uploadingPosts.clear()
                    // The unpinned synced posts are deleted for both flag values, then the merged
                    // list is saved. This runs in its own coroutine, so the merged list is
                    // returned before the database work ends.
                    viewModelScope.launch(coroutineContextProvider.io) {
                        activityPostsRepository.deleteUnpinnedSyncedPosts(
                            currentSpotInfo.id,
                            "ACTIVITY",
                            false
                        )
                        activityPostsRepository.deleteUnpinnedSyncedPosts(
                            currentSpotInfo.id,
                            "ACTIVITY",
                            true
                        )
                        activityPostsRepository.savePosts(newList)
                    }
                    return newList
                }
            }
            // This path is reached when the field had entries but no shown post is uploading. The
            // local list is still empty, so the result holds the same posts as the server list,
            // and the field is cleared.
            uploadingPosts.addAll(postListFromServer)
            newList = uploadingPosts
            this.uploadingPosts.clear()
        }
        return newList
    }

    @ExcludeGenerated
    fun getMemoryCache(): CyroToUtilsMemoryCache {
        return CyroToUtilsMemoryCache.getInstance()
    }

    @ExcludeGenerated
    fun getTranslationRepository(): CommentActions {
        return CommentActions.getInstance()
    }
    //endregion

    //region Listeners
    @Subscribe
    fun onGoogleChannelJoin(googleJoinEvent: GoogleJoinEvent) {
        sendBaseUIModelEvent(BasePostListUISealedModel.ToggleProgressDialog(false))
        sendBaseUIModelEvent(BasePostListUISealedModel.StopTimer)
    }

    @Subscribe
    fun onActivityPinnedPostListViewModelEvent(activityPinnedPostListViewModelEvent: ActivityPinnedPostListViewModelEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            // Persistence happens only for a first-page request (options present and pageNumber
            // 0). The pinned posts for the channel are deleted and the received ones saved, so
            // later pages never wipe the store.
            val feedRequest = activityPinnedPostListViewModelEvent.feedRequest
            val posts = activityPinnedPostListViewModelEvent.postList.toMutableList()
            if (feedRequest.options != null && feedRequest.options.pageNumber == 0) {
                activityPostsRepository.deletePinnedUserPosts(
                    feedRequest._channel,
                    "ACTIVITY"
                )
                activityPostsRepository.savePosts(posts)
            }

            if (posts.isNotEmpty()) {
                // After sorting, only the first post's modifiedAt is compared with the stored
                // last-modified date for this feed id.
                posts.sort()
                val localPostDate = AppSettings.getFeedLastModified(feedRequest._id)
                val dateTime = dateTimeUtil.dateAsString(posts[0].modifiedAt)
                logger.debugCaller("Local modified date: $localPostDate")
                logger.debugCaller("Server modified date: $dateTime")
                // The stored date moves only forward. It is written when none is stored yet or
                // when the server date is after the stored one.
                if (ObjectHelper.isEmpty(localPostDate) || dateTimeUtil.datesAfter(
                        dateTime,
                        localPostDate
                    )
                ) {
                    AppSettings.setFeedLastModified(dateTime, feedRequest._id)
                }
            }
            // The event is posted for any page and even for an empty list, so the sticky handling
            // always gets a result.
            bus.post(FetchStickyFeedsEvent(posts, feedRequest))
        }
    }

    @Subscribe
    fun onCommentDeletedChild(commentDeletedEvent: CommentDeletedEvent) {
        super.onCommentDeleted(commentDeletedEvent)
    }

    @Subscribe
    fun onLikeCommentDisabledChild(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        super.onLikeCommentDisabled(likeCommentDisabledEvent)
    }

    @Subscribe
    fun onAttachmentScanStatus(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        updateAttachmentState(
            onAttachmentScanStatusUpdateEvent.postId,
            onAttachmentScanStatusUpdateEvent.attachmentId,
            onAttachmentScanStatusUpdateEvent.attachmentIndex,
            onAttachmentScanStatusUpdateEvent.attachmentCount,
            onAttachmentScanStatusUpdateEvent.attachmentUrl,
            onAttachmentScanStatusUpdateEvent.snapshotUrl
        )
    }

    @Subscribe
    fun onConnectionBack(wifiChangeEvent: WifiChangeEvent) {
        logger.infoCaller("Stopping no internet animation")
    }

    @Subscribe
    fun onConnectionLost(connectionLossEvent: ConnectionLossEvent) {
    }

    @Subscribe
    fun onSpotlightFailure(spotlightFailureEvent: SpotlightFailureEvent?) {
    }

    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        viewModelScope.launch(coroutineContextProvider.io) {
            sendBaseUIModelEvent(ActivityPostListUISealedModel.CurrentFragmentInstance)
            delay(200)
            withContext(coroutineContextProvider.main) {
                // Unlike onTranslateSuccess, only a GroupPostListFragment blocks the base handler
                // here. The same ask-wait-check pattern with a 200 ms pause is used.
                if (currentFragment !is GroupPostListFragment) {
                    withContext(coroutineContextProvider.io) {
                        super.handleFetchedPost(fetchPostByIdEvent)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onPostCancelled(onPostUploadCancelledEvent: PostIdEvent) {
        removePostById(onPostUploadCancelledEvent.postId)
    }

    @Subscribe
    fun onPostDBEvents(activityPostDBSealedModel: ActivityPostDBSealedModel) {
        viewModelScope.launch(coroutineContextProvider.io) {
            when (activityPostDBSealedModel) {
                is ActivityPostDBSealedModel.SavePostListInDB -> {
                    activityPostsRepository.savePosts(activityPostDBSealedModel.postList)
                }
                is ActivityPostDBSealedModel.SavePostInDB -> {
                    activityPostsRepository.savePost(activityPostDBSealedModel.post)
                }
                is ActivityPostDBSealedModel.UpdateProfilePicUrl -> {
                    activityPostsRepository.updateProfileImage(
                        activityPostDBSealedModel.spotId,
                        activityPostDBSealedModel.profileUrl
                    )
                }
                is ActivityPostDBSealedModel.SavePostInDBFromPinnedPosts -> {
                    val post = activityPostDBSealedModel.post
                    // A post with listing type "NONE" takes its type from the stored copy if one
                    // exists. Otherwise it becomes "GROUPS" when custom targeted and "ACTIVITY" in
                    // any other case; other types are saved as they are.
                    if (post.postListingType == "NONE") {
                        val postFromDB = activityPostsRepository.getPost(post.id)
                        if (postFromDB != null) {
                            post.postListingType = postFromDB.postListingType
                        } else if (post.isCustomTargeted) {
                            post.postListingType = "GROUPS"
                        } else {
                            post.postListingType = "ACTIVITY"
                        }
                    }
                    Logger.debugCaller("Storing post $post")
                    activityPostsRepository.savePost(post)
                }
                is ActivityPostDBSealedModel.DeleteSpotPosts -> {
                    activityPostsRepository.deleteAllPosts(activityPostDBSealedModel.spotId)
                }
                is ActivityPostDBSealedModel.DeletePostByID -> {
                    activityPostsRepository.deletePost(activityPostDBSealedModel.postId)
                }
                else -> {
                }
            }
        }
    }

    @Subscribe
    fun loaderTimeoutChild(loaderTimeOutEvent: LoaderTimeOutEvent) {
        super.loaderTimeout(loaderTimeOutEvent)
    }

    @Subscribe
    fun webAppSelectedChild(webAppSelectedEvent: SponsoredDataPosition?) {
        super.webAppSelected(webAppSelectedEvent!!)
    }

    @Subscribe
    fun onPostSortOrder(event: PostSortOrderEvent) {
        logger.debugCaller("In Post sorting order changed event")
        // Only this spot's sort-order flag is checked, so a change made for another spot leaves
        // this list alone.
        if (AppSettings.isSortOrderChanged(currentSpotInfo.id)) {
            logger.debugCaller("sorting order changed")
            onPostDeleted(0)
        }
    }

    @Subscribe
    fun reportFeed(feedSpamReporter: ReportPostSpam) {
        // reportFeed and reportComment share one field, so the later report replaces the earlier
        // one in what getPollState returns.
        this.feedListener = feedSpamReporter
    }

    @Subscribe
    fun reportComment(commentSpamReporter: ReportCommentAction) {
        this.feedListener = commentSpamReporter
    }

    @Subscribe
    fun scrollToTopEvent(scrollToTopEvent: ScrollToTopEvent) {
        // Only events whose fragmentType equals 15 scroll the list, and only while the feed is
        // active.
        if (scrollToTopEvent.fragmentType == 15 && isFeedActive()) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ScrollRecyclerViewToPosition(0))
        }
    }

    @Subscribe
    fun updateSponsoredFeedOnActionSetChild(actionSetEvent: ActionSetCallInfo) {
        super.updateSponsoredFeedOnActionSet(actionSetEvent)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionFailedChild(actionSetCallInfoFailed: IdMessageEvent) {
        super.updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed)
    }

    @Subscribe
    fun updateSponsoredFeedOnActionGetChild(actionGetEvent: ActionGetCallInfoEvent) {
        super.updateSponsoredFeedOnActionGet(actionGetEvent)
    }

    @Subscribe
    override fun nudgeSelectedEvent(nudgeSelectedEvent: SponsoredDataEvent) {
        super.nudgeSelectedEvent(nudgeSelectedEvent)
    }

    @Subscribe
    override fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        // The spotlight reload is sent whenever the feed is active. The base reload runs
        // independently, and only if the UI reports a CyroToFragment after the 200 ms pause.
        if (isFeedActive()) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ReloadSpotlightPost(reloadPostEvent.postId, reloadPostEvent.source))
        }
        viewModelScope.launch(coroutineContextProvider.io) {
            sendBaseUIModelEvent(ActivityPostListUISealedModel.CurrentFragmentInstance)
            delay(200)
            withContext(coroutineContextProvider.main) {
                if (currentFragment is CyroToFragment) {
                    withContext(coroutineContextProvider.io) {
                        super.onReloadPost(reloadPostEvent)
                    }
                }
            }
        }
    }

    @Subscribe
    fun stickyFeedsPaginationEvent(stickyFeedsPaginationEvent: StickyFeedsPaginationEvent) {
        loadMoreStickyIfNeeded(stickyFeedsPaginationEvent.lastFirstVisibleItem)
    }

    @Subscribe
    fun onSpotlightPost(event: SpotlightPostEvent) {
        // Both conditions must hold: the feed is active and the event's post is marked as a
        // spotlight.
        if (isFeedActive() && event.post.isSpotlight) {
            sendBaseUIModelEvent(BasePostListUISealedModel.AddToSpotlightList(event.post))
        }
    }

    @Subscribe
    fun refreshPinnedPostsEvent(event: RefreshPinnedPostsEvent?) {
        // Pinned posts are redrawn only when some exist; the event itself is not read and may be
        // null.
        if (ObjectHelper.isNotEmpty(getPinnedPosts())) {
            onRefresh()
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun onSpotlightPostClick(event: SpotlightPostClickEvent) {
        if (isFeedActive()) {
            // Removing the post needs a non-empty id and the mark-as-read flag. Hiding the dialog
            // depends only on isHideBottomSheet, and both require an active feed.
            if (ObjectHelper.isNotEmpty(event.postId) && event.isMarkAsRead) {
                sendBaseUIModelEvent(BasePostListUISealedModel.RemoveSpotlightPost(event.postId))
            }
            if (event.isHideBottomSheet) {
                sendBaseUIModelEvent(BasePostListUISealedModel.HideSpotlightDialog)
            }
        }
    }

    @Subscribe
    fun onHideSpotlightListEvent(hideSpotlightListEvent: HideSpotlightListEvent?) {
        if (isFeedActive()) {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideSpotlightDialog)
        }
    }

    @Subscribe
    fun onSpotlightPostList(event: SpotlightPostListEvent) {
        if (isFeedActive() && ObjectHelper.isNotEmpty(event.posts)) {
            sendBaseUIModelEvent(BasePostListUISealedModel.ShowSpotlightPosts(event.posts.toMutableList()))
        }
    }

    @ExcludeGenerated
    @Subscribe
    fun removeStickyFeedsContainer(removeStickyFeedsContainerEvent: RemoveStickyFeedsContainerEvent) {
        // Activity and other feeds share this event, so only events flagged as activity feed hide
        // the container here.
        if (removeStickyFeedsContainerEvent.isActivityFeed) {
            sendBaseUIModelEvent(BasePostListUISealedModel.HideStickyFeedsContainer)
        }
    }

    @Subscribe
    fun onViewsCountUpdated(viewsUpdatedEvent: PostIndex) {
        updateViewsCount(viewsUpdatedEvent.postId, viewsUpdatedEvent.index)
    }

    @Subscribe
    fun refreshActivityFeedListRecyclerViewEvent(refreshActivityFeedListRecyclerViewEvent: RefreshActivityFeedListRecyclerViewEvent) {
        sendBaseUIModelEvent(ActivityPostListUISealedModel.RefreshRecyclerView)
    }

    @Subscribe
    fun onActivityNonPinnedPostListViewModelEvent(activityNonPinnedPostListViewModelEvent: ActivityNonPinnedPostListViewModelEvent) {
        // Launched without a context argument, so this coroutine uses viewModelScope's default
        // main dispatcher rather than the IO context used elsewhere.
        viewModelScope.launch {
            val postList = activityNonPinnedPostListViewModelEvent.postList
            val feedRequest = activityNonPinnedPostListViewModelEvent.feedRequest
            // Only unpinned synced posts with the false flag are deleted first. The remaining
            // cached user posts for the channel are then read back.
            activityPostsRepository.deleteUnpinnedSyncedPosts(
                feedRequest._channel,
                "ACTIVITY",
                false
            )
            var serverPostList = activityPostsRepository.fetchUserPosts(
                feedRequest._channel,
                "ACTIVITY"
            ).toMutableList()
            if (serverPostList.isNotEmpty()) logger.debugCaller("Posts which are being Cached = " + serverPostList.size)
            else logger.debugCaller("Posts which are being Cached = 0")
            // Any cached posts that remain are deleted as well, and the store is read again. The
            // list becomes whatever fetchUserPosts still returns after that deletion.
            if (serverPostList.isNotEmpty()) {
                activityPostsRepository.deletePosts(serverPostList)
                serverPostList = activityPostsRepository.fetchUserPosts(
                    feedRequest._channel,
                    "ACTIVITY"
                ).toMutableList()
            }

            // Cached entries whose id matches an incoming post are removed before the incoming
            // posts are saved and appended, so such ids are not listed twice.
            removePostsById(serverPostList, postList)

            activityPostsRepository.savePosts(postList)
            serverPostList.addAll(postList)
            // The combined list is sorted by Post's own ordering and posted as a FetchFeedEvent,
            // even when empty; an empty list reaches onFeedEvent's empty branch.
            if (serverPostList.isNotEmpty()) serverPostList.sort()
            bus.post(FetchFeedEvent(serverPostList, feedRequest))
        }
    }
    //endregion
}
