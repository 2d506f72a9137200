/*
 * Keeps the activity feed's pinned and recent lists, which live in the attached view, in step with
 * bus events. The companion holds at most one instance: createInstance unregisters the old one
 * before making and registering the next, and its clearAll drops it. Subscribed handlers filter
 * events, mostly by the current spot, and then call the base class's helpers or the view, while
 * the overridden list and notify members forward each change to a view callback. close unregisters
 * this manager and detaches the view.
 */
package app.feed.state

import app.events.DeletePostEvent
import app.events.EditPostEvent
import app.events.FetchFeedEvent
import app.events.FetchStickyFeedsEvent
import app.events.PinUnpinEvent
import app.events.ReactPostEvent
import app.feed.adapter.FeedCallbacks
import app.alerts2.AlertsApi
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.request.NewLike
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe

/**
 * State manager of the activity feed: the activity counterpart of GroupPostListStateManager. It
 * keeps the activity feed's lists (held by its view) in step with the bus events, for posts of the
 * current spot.
 */
class ActivityPostListStateManager(
    feedCallbacks: FeedCallbacks?,
    private val logger: SCLogsManager,
    userRepository: UserRepository,
    @Suppress("UNUSED_PARAMETER") spotApiService: AlertsApi?,
    private val bus: Bus,
    feedUtils: FeedUtils
) : BasePostListStateManager(feedUtils, userRepository) {

    /**
     * Set only by the constructor and cleared by close; the list and notify overrides dereference
     * it with !!, so they need it non-null, while the bus handlers check it or use ?. first.
     */
    var view: FeedCallbacks? = feedCallbacks
        private set

    // Holds the single active instance of this manager
    companion object {
        /**
         * Null before the first createInstance and after the companion's clearAll, so getInstance
         * may return null.
         */
        private var stateManager: ActivityPostListStateManager? = null

        fun getInstance(): ActivityPostListStateManager? {
            return stateManager
        }

        /**
         * Unregisters the held instance from the bus and drops it. Does nothing when none exists.
         */
        fun clearAll() {
            if (stateManager != null) {
                stateManager!!.clearAll()
                stateManager = null
            }
        }

        /**
         * Replaces the held instance, so two managers never receive the same events at once.
         */
        fun createInstance(
            feedCallbacks: FeedCallbacks?,
            logger: SCLogsManager,
            userRepository: UserRepository,
            spotApiService: AlertsApi?,
            bus: Bus,
            feedUtils: FeedUtils
        ): ActivityPostListStateManager? {
            clearAll()
            stateManager = ActivityPostListStateManager(feedCallbacks, logger, userRepository, spotApiService, bus, feedUtils)
            // registerBus logs a failed registration instead of throwing, so the new instance is
            // returned either way.
            stateManager!!.registerBus()
            return stateManager
        }
    }

    /**
     * True while the activity feed's view model is attached and registered on the bus: it then
     * handles the sponsored actions (nudges, web apps) itself.
     */
    fun isHandlingActions(): Boolean {
        // Holds only when a view is attached and reports isLoading; isReady makes the same test.
        return view != null && view!!.isLoading
    }

    override fun close() {
        // Inside the class this calls the member clearAll, which unregisters from the bus; the
        // companion keeps its reference until its own clearAll or createInstance runs.
        clearAll()
        view = null
    }

    override val pinnedPosts: MutableList<Post>
        get() = view!!.pinnedPosts

    override val recentPosts: MutableList<Post>
        get() = view!!.postList

    override fun notifyRecentPostInserted(position: Int, reload: Boolean) {
        view!!.onFollowChanged(position, reload)
    }

    override fun notifyPinnedPostInserted(position: Int, reload: Boolean) {
        view!!.onVoteChanged(position, reload)
    }

    override fun isReady(): Boolean {
        return view != null && view!!.isLoading
    }

    override fun showEmptyRecentList() {
        view!!.onPause()
    }

    override fun onCommentLikeChanged(like: NewLike?, increase: Boolean) {
        view!!.onReactionChanged(like, increase)
    }

    override fun onPostLikeChanged(like: NewLike?, increase: Boolean) {
        view!!.onLikeChanged(like, increase)
    }

    override fun notifyRecentPostChanged(position: Int) {
        view!!.onPostPinned(position)
    }

    override fun notifyPinnedPostChanged(position: Int) {
        view!!.onPostSaved(position)
    }

    override fun notifyRecentPostUpdated(position: Int, eventType: String) {
        view!!.onPostReported(position, eventType)
    }

    override fun notifyPinnedPostUpdated(position: Int, eventType: String) {
        view!!.onActionPerformed(position, eventType)
    }

    override fun notifyRecentPostMoved(fromPosition: Int, toPosition: Int, reload: Boolean) {
        view!!.onCommentAdded(fromPosition, toPosition, reload)
    }

    override fun notifyPinnedPostMoved(fromPosition: Int, toPosition: Int, reload: Boolean) {
        view!!.onMediaChanged(fromPosition, toPosition, reload)
    }

    override fun resetFeed() {
        view!!.onShareClicked()
    }

    /**
     * An unregister failure is only logged, so this can run on an instance never registered.
     */
    override fun clearAll() {
        try {
            bus.unregister(this)
        } catch (e: Exception) {
            logger.warnCaller(e.message)
        }
    }

    fun registerBus() {
        try {
            // As in clearAll, any exception from the bus is logged and swallowed.
            bus.register(this)
        } catch (e: Exception) {
            logger.warnCaller(e.message)
        }
    }

    @Subscribe
    fun onFetchPost(fetchFeedEvent: FetchFeedEvent) {
        view?.onFeedEvent(fetchFeedEvent)
    }

    @Subscribe
    fun onFetchStickyPost(fetchStickyFeedsEvent: FetchStickyFeedsEvent) {
        view?.onAdEvent(fetchStickyFeedsEvent)
    }

    @Subscribe
    fun onReactPost(reactPostEvent: ReactPostEvent) {
        // Reactions are forwarded only for posts of the current spot.
        if (reactPostEvent.like != null && reactPostEvent.like._post != null &&
            isCurrentSpot(reactPostEvent.like._post.spotId)
        ) {
            onReactPostEvent(reactPostEvent)
        }
    }

    @Subscribe
    fun onPinPost(event: PinUnpinEvent) {
        // Pins go to the view for any event with a post id, without the current-spot check that
        // reactions and deletes apply.
        if (event.getPostId() != null && view != null) {
            view!!.pinPost(event)
        }
    }

    @Subscribe
    fun onDeletePost(event: DeletePostEvent) {
        if (event.post != null && isCurrentSpot(event.post!!.spotId)) {
            // The post leaves the shown list first and the stored copy second, both by the deleted
            // post's id.
            removePost(event.post!!.id)
            deletePostFromDb(event.post!!.id)
        }
    }

    @Subscribe
    fun onEditPost(editPostEvent: EditPostEvent) {
        if (editPostEvent.post != null && view != null) {
            // The edited post's id is tried first as an id and then as a key; an edit for a post
            // found by neither changes nothing.
            var post: Post? = findPostById(editPostEvent.post!!.id)
            if (post == null) {
                post = findPostByKey(editPostEvent.post!!.id)
            }
            if (post != null) {
                // The held post, not the event's copy, is updated: it is marked unsynced and fully
                // uploaded, takes the event's transcode status and id, and counts as an edit only
                // when ObjectHelper.isEmpty finds that status non-empty.
                post.isInSync = false
                post.uploadPercent = 100
                post.transcodeStatus = editPostEvent.post!!.transcodeStatus
                post.transcodeId = editPostEvent.post!!.transcodeId
                post.isEdit = !ObjectHelper.isEmpty(post.transcodeStatus)
                post.isUploadPaused = false
                storePostInDb(post)
                // The pinned flag decides which list gives the position; indexOf returns -1 when
                // the post is not in that list.
                if (post.isPinned) {
                    notifyPinnedPostChanged(pinnedPosts.indexOf(post))
                } else {
                    notifyRecentPostChanged(recentPosts.indexOf(post))
                }
            }
        }
    }
}
