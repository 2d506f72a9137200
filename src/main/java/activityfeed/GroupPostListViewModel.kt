/*
 * Backs a group's post feed: it holds the current group, merges each server page with stored and
 * still-uploading posts, and turns feed changes into UI model events for the screen. Otto
 * subscribers receive raw pinned and non-pinned pages, persist them through
 * GroupPostListingProcessor on the IO context, sort them and repost them on the main context as
 * FetchGroupStickyFeedsEvent and FetchGroupFeedEvent, the event types setCallback and setListener
 * consume. The groups field is shared by nearly every method, so storeGroup, setGroup or a
 * GroupEvent must set it before the feed is loaded or permissions are checked.
 */
package activityfeed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.CommentDeletedEvent
import app.events.FetchGroupFeedEvent
import app.events.FetchGroupStickyFeedsEvent
import app.events.FetchPostByIdEvent
import app.events.GroupEvent
import app.events.GroupNonPinnedPostListViewModelEvent
import app.events.GroupPinnedPostListViewModelEvent
import app.events.IdMessageEvent
import app.events.LikeCommentDisabledEvent
import app.events.LoaderTimeOutEvent
import app.events.OnAttachmentScanStatusUpdateEvent
import app.events.PostIdEvent
import app.events.PostIndex
import app.events.RemoveStickyFeedsContainerEvent
import app.events.SponsoredDataEvent
import app.events.SponsoredDataPosition
import app.events.StickyFeedsPaginationEvent
import app.events.FeedsLastModifiedEvent
import app.feed.state.GroupPostListStateManager
import app.feed3.FeedContract
import app.feed5.GroupFeedRepository
import app.feed5.PostFeedCallback
import app.prefs.AppSettings
import app.report.ReportCommentAction
import app.report.ReportGroupSpam
import app.report.ReportTarget
import event.ReloadPostEvent
import event.TranslateSuccessEvent
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.HideStickyFeedsContainer
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.InsertContent
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.InsertContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.InsertStickyPostsContent
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.InsertStickyPostsContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.NeedToShowUpdateButton
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshOptions
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RefreshStickyPostsContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RemoveAndInsertContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.RemoveAndInsertStickyPostsContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.ToggleSwipeRefreshProgressBar
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.UpdateContentAtIndex
import com.garrivik.milestone.home.feedslist.models.BasePostListUISealedModel.UpdateStickyPostsContentAtIndex
import com.garrivik.milestone.home.feedslist.models.GroupPostListUISealedModel.ToggleAllowUserToPostContent
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.FeedRequest
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.DateTimeUtils
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import postlisting.GroupPostListingProcessor

/**
 * Group post list viewmodel class.
 */
class GroupPostListViewModel(

    // Fields.
    private val groupFeedRepository: GroupFeedRepository,
    private val currentSpotInfo: Spot,
    private val feedService: PostFeedCallback,
    coroutineContextProvider: ICoroutineContextProvider,
    private val logger: SCLogsManager,
    private val bus: Bus,
    private val groupPostsRepository: GroupPostListingProcessor,
    userRepository: UserRepository,
    feedUtils: FeedUtils
) : BasePostListViewModel(currentSpotInfo, feedService, coroutineContextProvider, logger, bus, feedUtils), FeedContract {

    /**
     * Lateinit, so getGroup, isUgcEnabled, canUserPost, isGroupPost, getFeedListFromDb and the
     * fetch methods throw UninitializedPropertyAccessException if they run before a group has been
     * assigned.
     */
    private lateinit var groups: Groups

    /**
     * When view model got initialized.
     */
    init {
        // The state manager gets this view model and the bus, and it is handed to the base class
        // through setPostStore before register() runs.
        val postListStateManager = GroupPostListStateManager.createInstance(
            this,
            bus,
            userRepository,
            FeedUtils.getInstance()
        )
        setPostStore(postListStateManager)
        register()
    }

    /**
     * Stores the group.
     */
    fun storeGroup(groups: Groups) {
        // Unlike setGroup, this also writes the group id and name into AppSettings, so it affects
        // more than this view model's own state.
        this.groups = groups
        AppSettings.setGroupId(groups.id)
        AppSettings.setGroupName(groups.name)
    }

    /**
     * Gets the value from CyroToUtilsMemoryCache.
     */
    fun getMemoryCache(): CyroToUtilsMemoryCache {
        // Returns the shared singleton on each call, so callers always read the current cached
        // user and spot preferences.
        return CyroToUtilsMemoryCache.getInstance()
    }

    /**
     * Adds uploading posts to current list.
     */
    private fun addUploadingPostsToPostList(feeds: MutableList<Post>): MutableList<Post> {
        // Uploading posts at the head of the current list are kept in front of the server page,
        // and any of them the page already contains are dropped so each appears once. Example:
        // current [U1, U2, P9], page [U2, P10] gives [U1] then [U1, U2, P10].
        if (uploadingPosts.size > 0) {
            var temporaryList = arrayListOf<Post>()
            var isAllUploadingPostsAvailable = false
            if (getPostList().isNotEmpty()) {
                for (feedModel in getPostList()) {
                    if (feedModel.isUploading) {
                        temporaryList.add(feedModel)
                        isAllUploadingPostsAvailable = true
                    } else {
                        // uploading posts are expected at the top of the list,
                        // so the first non-uploading post ends them
                        break
                    }
                }
                if (isAllUploadingPostsAvailable) {
                    feeds.forEach { feed ->
                        temporaryList.forEachIndexed { _, uploadingPost ->
                            if (ObjectHelper.isExactlySame(feed.id, uploadingPost.id)) {
                                temporaryList.remove(uploadingPost)
                                // The label targets the outer feeds.forEach, so this ends the scan
                                // for the current feed right after the removal and moves to the
                                // next feed. The inner loop never continues over the list it just
                                // changed.
                                return@forEach
                            }
                        }
                    }
                    temporaryList.addAll(feeds)
                    uploadingPosts.clear()
                    // Launched on IO and not awaited, so the merged list is returned before the
                    // database holds it. Unpinned synced posts are removed for both flag values
                    // before the merged list is saved. The first post must have a non-null
                    // groupId.
                    viewModelScope.launch(coroutineContextProvider.io) {

                        // Delete existing posts.
                        groupPostsRepository.deleteUnpinnedSyncedPosts(
                            currentSpotInfo.id,
                            temporaryList[0].groupId!!,
                            false
                        )
                        groupPostsRepository.deleteUnpinnedSyncedPosts(
                            currentSpotInfo.id,
                            temporaryList[0].groupId!!,
                            true
                        )
                        groupPostsRepository.savePosts(temporaryList)
                    }
                    return temporaryList
                }
            }
            // Reached when the current list is empty or does not start with an uploading post. The
            // pending queue is cleared, and the result is a copy of the page with no uploading
            // posts added.
            temporaryList.addAll(feeds)
            uploadingPosts.clear()
            return temporaryList
        }
        // With no pending uploads, the same list instance comes back unchanged.
        return feeds
    }

    /**
     * Whether given post is modified after current posts list.
     */
    private fun isModifiedAfter(lastModifiedDate: String, spotId: String, groupId: String): Boolean {
        // With no saved timestamp for this spot and group, onPostDeleted(0) is called and the feed
        // counts as not modified.
        val previousLastModified = AppSettings.getFeedLastModifiedFor(spotId, groupId) ?: run {
            onPostDeleted(0)
            return false
        }
        // check if last modified date is after previously saved date.
        return DateTimeUtils.instance.datesAfter(lastModifiedDate, previousLastModified)
    }

    /**
     * Determine weather user can post in the group or not.
     */
    fun isUgcEnabled(): Boolean {
        // The user's spot preference wins whatever its value. Otherwise a group value decides,
        // then a spot-level false, and the default is true. Example: user null, group null, spot
        // false gives false; group true gives true even if the spot says false.
        if (getMemoryCache().userSpotPreferences?.groupPreferences?.ugcEnabled != null) {
            return getMemoryCache().userSpotPreferences?.groupPreferences?.ugcEnabled!!
        }

        // groupsPreferences != null && groupsPreferences.ugcEnabled == false
        if (groups.preferences?.ugcEnabled != null && !groups.preferences?.ugcEnabled!!) {
            return false
        }

        // groupsPreferences != null && groupsPreferences.ugcEnabled != null
        if (groups.preferences?.ugcEnabled != null) {
            return true
        }

        // currentSpot ugc enabled is false.
        if (currentSpotInfo.preferences?.groupPreferences?.ugcEnabled != null &&
                !currentSpotInfo.preferences?.groupPreferences?.ugcEnabled!!) {
            return false
        }
        return true
    }

    /**
     * Sets the group and refreshes it from the database.
     */
    fun setGroup(groups: Groups) {
        // The given group is stored at once so readers never see it unset. The database copy for
        // that channel and id then replaces it on IO, or the given one is kept if the lookup
        // returns null, and the UI is told to refresh its options.
        this.groups = groups
        viewModelScope.launch(coroutineContextProvider.io) {
            groupFeedRepository.getGroupFromDB(groups.channel, groups.id).let { result ->
                this@GroupPostListViewModel.groups = result ?: groups
                sendBaseUIModelEvent(RefreshOptions)
            }
        }
    }

    /**
     * Asks for the update button and returns the fetching state after a short delay.
     */
    override suspend fun needToShowUpdateButton(): Boolean {
        // The suspend call returns the badge state as it stands after the delay, not a value
        // computed here.
        sendBaseUIModelEvent(NeedToShowUpdateButton)
        // The badge state is read only after the update-button request has had 250 ms to act.
        delay(250)
        return isUpdateBadgeVisible()
    }

    /**
     * Sets the sticky post list.
     */
    override fun setCallback(fetchGroupStickyFeedsEvent: FetchGroupStickyFeedsEvent) {
        // With neither a request nor a list there is nothing to apply, so only the sticky
        // container is hidden.
        if (fetchGroupStickyFeedsEvent.feedRequest == null && fetchGroupStickyFeedsEvent.stickyFeeds == null) {
            sendBaseUIModelEvent(HideStickyFeedsContainer)
            return
        }

        setLoadingSticky(false)
        // -1 marks a response without page options.
        val pageNumber = fetchGroupStickyFeedsEvent.feedRequest?.options?.pageNumber ?: -1

        // A non-empty list whose first post belongs to another spot or group is dropped silently.
        // Because apply still yields the list, the empty branch below does not run for it.
        fetchGroupStickyFeedsEvent.stickyFeeds?.takeIf { it.isNotEmpty() }?.apply {
            if (isCurrentSpot(this[0].spotId) && isGroupPost(this[0].groupId)) {
                logger.debugCaller("Group Sticky Posts Size: $size")
                appendStickyPosts(this, pageNumber, true)
            }
        } ?: run {
            // Empty or null result: if sticky posts are already shown, pagination is marked
            // finished before the empty handler runs.
            if (stickyPosts.size > 0) {
                setStickyEndReached(true)
            }
            onEmptyStickyPosts(stickyPosts)
        }
    }

    /**
     * Creates a local list of feeds.
     */
    suspend fun getFeedListFromDb() {
        // Stored posts are appended to whatever posts and stickyPosts already hold; neither list
        // is cleared first. The sticky fetch for page 0 always runs, even when the database
        // returned nothing.
        posts.addAll(groupPostsRepository.fetchUserPosts(currentSpotInfo.id, groups.id))
        stickyPosts.addAll(groupPostsRepository.fetchFeedPosts(currentSpotInfo.id, groups.id))

        // clear all existing posts
        if (!ObjectHelper.isEmpty(getPostList())) {
            onClearAll()
        }
        onPostDeleted(0)

        // notify UI in case sticky posts were loaded from DB
        if (!ObjectHelper.isEmpty(stickyPosts)) {
            onRefresh()
        }

        // force fetch sticky feeds
        fetchStickyFeedListForPage(0)
    }

    /**
     * Sets the post list callback.
     */
    override fun setListener(fetchFeedEvent: FetchGroupFeedEvent) {
        // Same null guard as setCallback, but here the swipe-refresh spinner is stopped instead.
        if (fetchFeedEvent.feedRequest == null && fetchFeedEvent.feedList == null) {
            sendBaseUIModelEvent(ToggleSwipeRefreshProgressBar(false))
            return
        }

        onStopTimer()

        val pageNum: Int = fetchFeedEvent.feedRequest?.options?.pageNumber ?: -1
        fetchFeedEvent.feedList?.takeIf { it.isNotEmpty() }?.apply {
            if (isCurrentSpot(this[0].spotId) && isGroupPost(this[0].groupId)) {
                val transformedList: MutableList<Post>?
                transformedList = addUploadingPostsToPostList(this as MutableList<Post>)
                fetchFeedEvent.feedList = transformedList
                handlePostListFromServer(fetchFeedEvent.feedList, pageNum, true)
            }
        } ?: run {
            // On an empty page, when posts exist, an update with pos = posts.size and action
            // "REMOVE" is sent before the empty handler. With 7 posts that is
            // UpdateContentAtIndex(7, -1, "REMOVE").
            if (posts.size > 0) {
                onPostReported(posts.size, "REMOVE")
            }

            // empty case
            onEmptyPosts(posts)
        }

        // Reached on every path past the guard, including a page rejected for a spot or group
        // mismatch, so the spinner always stops.
        sendBaseUIModelEvent(ToggleSwipeRefreshProgressBar(false))
    }

    /**
     * Checks whether the signed in user
     * can post in the group or not.
     */
    private fun canUserPost(): Boolean {
        // Both the group and its permissions must be non-empty before canPostContent is read.
        return ObjectHelper.isNotEmpty(groups) &&
                ObjectHelper.isNotEmpty(groups.sCPermissions) &&
                groups.sCPermissions!!.canPostContent
    }

    /**
     * Whether the given group id belongs to the current group.
     */
    private fun isGroupPost(flagId: String?): Boolean {
        // Ids are compared case-insensitively; a null id never matches.
        return flagId != null && flagId.equals(getGroup().id, ignoreCase = true)
    }

    /**
     * Gets the group property.
     */
    override fun getGroups(): Groups {
        return groups
    }

    /**
     * Refreshes the sticky post list.
     */
    override fun onRefresh() {
        sendBaseUIModelEvent(InsertStickyPostsContent(-1))
    }

    /**
     * Whether the signed in user can post in the group.
     */
    override fun isEnabled(): Boolean {
        return canUserPost()
    }

    /**
     * Invoked when comment count changes.
     */
    override fun onCommentAdded(position: Int, value: Int, isSticky: Boolean) {
        sendBaseUIModelEvent(RemoveAndInsertContentAtIndex(position, value, isSticky))
    }

    /**
     * Gets the sticky posts list.
     */
    override fun getPinnedPosts(): MutableList<Post> {
        return stickyPosts
    }

    /**
     * Updates the posts at given position.
     */
    override fun onPostReported(pos: Int, pString: String) {
        sendBaseUIModelEvent(UpdateContentAtIndex(pos, -1, pString))
    }

    /**
     * Gets the poll feedListener.
     */
    override fun getPollState(): ReportTarget? {
        return feedListener
    }

    /**
     * Forces to load sticky posts.
     */
    override fun requestFeedList(feedRequest: FeedRequest) {
        // The request is passed on as is; unlike the two fetch methods below, the group id is not
        // stamped on it.
        this.feedService.onFeedLoadingStarted(feedRequest)
    }

    /**
     * Forces to load posts.
     */
    override suspend fun fetchFeedList(feedRequest: FeedRequest) {
        // The current group id is written into the request so the service fetches this group's
        // page.
        feedRequest._group = groups.id
        this.feedService.onFeedRequestStarted(feedRequest)
    }

    /**
     * Forces to load sticky posts.
     */
    override suspend fun fetchStickyFeedList(feedRequest: FeedRequest) {
        feedRequest._group = groups.id
        this.feedService.onFeedPageRequested(feedRequest)
    }

    /**
     * Gets the post list.
     */
    override fun getPostList(): MutableList<Post> {
        return posts
    }

    /**
     * Invoked when vote has changed
     */
    override fun onVoteChanged(value: Int, isSticky: Boolean) {
        sendBaseUIModelEvent(InsertStickyPostsContentAtIndex(value, isSticky))
    }

    /**
     * Removes all the post.
     */
    override fun onClearAll() {
        sendBaseUIModelEvent(InsertContent(-1))
        setLoadingSticky(false)
    }

    /**
     * Toggle post pin state
     */
    override fun onPostPinned(position: Int) {
        sendBaseUIModelEvent(RefreshContentAtIndex(position))
    }

    /**
     * Updates the post in list by given position.
     */
    override fun onFollowChanged(position: Int, isSticky: Boolean) {
        sendBaseUIModelEvent(InsertContentAtIndex(position, isSticky))
    }

    /**
     * Invoked when post has been saved/unsaved.
     */
    override fun onPostSaved(position: Int) {
        sendBaseUIModelEvent(RefreshStickyPostsContentAtIndex(position))
    }

    /**
     * Updates the action of the post.
     */
    override fun onActionPerformed(position: Int, pString: String) {
        sendBaseUIModelEvent(UpdateStickyPostsContentAtIndex(position, -1, pString))
    }

    /**
     * Invoked when media has changed
     */
    override fun onMediaChanged(position: Int, value: Int, isSticky: Boolean) {
        sendBaseUIModelEvent(RemoveAndInsertStickyPostsContentAtIndex(position, value, isSticky))
    }

    /**
     *  Tells the UI whether the user may post content in the group.
     */
    override fun refresh() {
        // Only an active feed is updated. Posting is allowed when either UGC is enabled by the
        // preference chain or the group grants the post permission.
        if (super.isFeedActive()) {
            if (isUgcEnabled() || canUserPost()) {
                postEvent(ToggleAllowUserToPostContent(true))
            } else {
                postEvent(ToggleAllowUserToPostContent(false))
            }
        }
    }

    /**
     * Gets the current group.
     */
    fun getGroup(): Groups {
        return groups
    }

    @Subscribe
    fun onAttachmentScanStatus(onAttachmentScanStatusUpdateEvent: OnAttachmentScanStatusUpdateEvent) {
        updateAttachmentState(onAttachmentScanStatusUpdateEvent.postId,
                              onAttachmentScanStatusUpdateEvent.attachmentId,
                              onAttachmentScanStatusUpdateEvent.attachmentIndex,
                              onAttachmentScanStatusUpdateEvent.attachmentCount,
                              onAttachmentScanStatusUpdateEvent.attachmentUrl,
                              onAttachmentScanStatusUpdateEvent.snapshotUrl)
    }

    @Subscribe
    override fun onFeedsLastModifiedDate(feedsLastModifiedEvent: FeedsLastModifiedEvent) {
        // The check runs one second later on the main looper. Clearing this new handler afterwards
        // only removes what was posted to it, that is this one runnable. A missing group id is
        // compared as an empty string.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            feedsLastModifiedEvent.apply {
                // compare local timestamp with server timestamp
                val isModified: Boolean = isModifiedAfter(serverLastModifiedDate, spotId, groupId ?: "")
                setUpdateBadgeVisible(isModified, true)
            }
            handler.removeCallbacksAndMessages(null)
        }, 1000L)
    }

    /**
     *  Stores the updated group.
     */
    @Subscribe
    fun onGroupUpdated(event: GroupEvent?) {
        // A null event or a null group is ignored. Otherwise storeGroup also persists the id and
        // name.
        event?.group?.apply { storeGroup(this) }
    }

    @Subscribe
    fun removeStickyFeedsContainer(removeStickyFeedsContainerEvent: RemoveStickyFeedsContainerEvent) {
        when {
            // Only events flagged for the group feed hide the sticky container; others are
            // ignored.
            removeStickyFeedsContainerEvent.isGroupFeed -> {
                sendBaseUIModelEvent(HideStickyFeedsContainer)
            }
        }
    }

    @Subscribe
    fun loaderTimeoutChild(loaderTimeOutEvent: LoaderTimeOutEvent) {
        super.loaderTimeout(loaderTimeOutEvent)
    }

    @Subscribe
    override fun nudgeSelectedEvent(nudgeSelectedEvent: SponsoredDataEvent) {
        super.nudgeSelectedEvent(nudgeSelectedEvent)
    }

    @Subscribe
    fun onCommentDeletedChild(commentDeletedEvent: CommentDeletedEvent) {
        super.onCommentDeleted(commentDeletedEvent)
    }

    @Subscribe
    fun onFetchPost(fetchPostByIdEvent: FetchPostByIdEvent) {
        // Post lookup runs on the IO context so that any database or network work stays off the
        // main thread.
        viewModelScope.launch(coroutineContextProvider.io) {
            handleFetchedPost(fetchPostByIdEvent)
        }
    }

    @Subscribe
    fun onGroupFeedListViewModelEvent(groupNonPinnedPostListViewModelEvent: GroupNonPinnedPostListViewModelEvent) {
        // Only unpinned synced posts with flag false are deleted here. The stored posts are read
        // before the new page is saved, so the page is not merged in twice. The merged list is
        // sorted in Post's natural order and posted on the main context.
        viewModelScope.launch(coroutineContextProvider.io) {

            // Clear synced posts, then merge the stored posts with the new ones.
            val postList = groupNonPinnedPostListViewModelEvent.postList
            val feedRequestObj = groupNonPinnedPostListViewModelEvent.feedRequest
            groupPostsRepository.deleteUnpinnedSyncedPosts(
                feedRequestObj._channel,
                feedRequestObj._group,
                false
            )
            var currentPosts = groupPostsRepository.fetchUserPosts(
                feedRequestObj._channel,
                feedRequestObj._group
            ).toMutableList()
            if (currentPosts.isNotEmpty()) {
                // Remove pending posts. Uploading posts will be added again
                // later on in 'setListener' method.
                currentPosts = groupPostsRepository.excludePendingPosts(currentPosts).toMutableList()
            }
            groupPostsRepository.savePosts(postList)
            currentPosts.addAll(postList)

            // Sort posts, and send the result.
            currentPosts.sort()
            withContext(coroutineContextProvider.main) {
                bus.post(FetchGroupFeedEvent(currentPosts, feedRequestObj))
            }
        }
    }

    @Subscribe
    fun onGroupPinnedPostListViewModelEvent(groupPinnedPostListViewModelEvent: GroupPinnedPostListViewModelEvent) {
        // Only page 0 replaces the stored pinned posts; later pages are sorted and forwarded
        // without being saved.
        viewModelScope.launch(coroutineContextProvider.io) {

            // Save new posts into DB.
            val feedRequest = groupPinnedPostListViewModelEvent.feedRequest
            val postList = groupPinnedPostListViewModelEvent.postList.toMutableList()

            feedRequest.options?.apply {
                if (pageNumber == 0) {
                    groupPostsRepository.deletePinnedUserPosts(feedRequest._channel, feedRequest._group)
                    groupPostsRepository.savePosts(postList)
                }
            }

            // Sort posts, and send the result.
            if (postList.size > 0) {
                postList.sort()
            }

            withContext(coroutineContextProvider.main) {
                // An empty list is still posted, so setCallback takes its empty branch and can
                // mark sticky pagination as finished.
                bus.post(FetchGroupStickyFeedsEvent(postList, feedRequest))
            }
        }
    }

    @Subscribe
    fun onLikeCommentDisabledChild(likeCommentDisabledEvent: LikeCommentDisabledEvent) {
        this.onLikeCommentDisabled(likeCommentDisabledEvent)
    }

    @Subscribe
    fun onPostCancelled(onPostUploadCancelledEvent: PostIdEvent) {
        // A cancelled upload is removed from the list by its post id.
        this.removePostById(onPostUploadCancelledEvent.postId)
    }

    @Subscribe
    override fun onReloadPost(reloadPostEvent: ReloadPostEvent) {
        super.onReloadPost(reloadPostEvent)
    }

    @Subscribe
    override fun onTranslateSuccess(translateSuccessEvent: TranslateSuccessEvent) {
        super.onTranslateSuccess(translateSuccessEvent)
    }

    @Subscribe
    fun onViewsCountUpdated(viewsUpdatedEvent: PostIndex) {
        // The post id and list index from the event are passed on together so the matching row can
        // be updated.
        updateViewsCount(viewsUpdatedEvent.postId, viewsUpdatedEvent.index)
    }

    @Subscribe
    fun reportComment(commentSpamReporter: ReportCommentAction) {
        // The latest reporter replaces any earlier one, and getPollState returns it.
        this.feedListener = commentSpamReporter
    }

    @Subscribe
    fun reportFeed(feedSpamReporter: ReportGroupSpam) {
        this.feedListener = feedSpamReporter
    }

    @Subscribe
    fun stickyFeedsPaginationEvent(stickyFeedsPaginationEvent: StickyFeedsPaginationEvent) {
        // The first visible item decides whether another sticky page should load.
        this.loadMoreStickyIfNeeded(stickyFeedsPaginationEvent.lastFirstVisibleItem)
    }

    suspend fun getFeedGroupById(groupId: String): Groups? {
        // The spot id comes from the memory cache, not from currentSpotInfo. A group missing from
        // the database returns null.
        return groupFeedRepository.getGroupFromDB(getMemoryCache().spotId, groupId)
    }

    /**
     *  Callback with sponsored feed when
     *  IdMessageEvent event is emitted.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionFailedChild(actionSetCallInfoFailed: IdMessageEvent) {
        // Each sponsored-feed handler forwards the event unchanged to the matching base class
        // method.
        super.updateSponsoredFeedOnActionFailed(actionSetCallInfoFailed)
    }

    /**
     *  Callback with sponsored feed when
     *  ActionGetCallInfoEvent event is emitted.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionGetChild(actionGetEvent: ActionGetCallInfoEvent) {
        super.updateSponsoredFeedOnActionGet(actionGetEvent)
    }

    /**
     *  Callback with sponsored feed when
     *  ActionSetCallInfo event is emitted.
     */
    @Subscribe
    fun updateSponsoredFeedOnActionSetChild(actionSetEvent: ActionSetCallInfo) {
        super.updateSponsoredFeedOnActionSet(actionSetEvent)
    }

    /**
     *  Callback when SponsoredDataPosition event
     *  is emitted.
     */
    @Subscribe
    fun webAppSelectedChild(actionSetEvent: SponsoredDataPosition) {
        // The sponsored data position is passed unchanged to the base class's webAppSelected.
        super.webAppSelected(actionSetEvent)
    }

}
