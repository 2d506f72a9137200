/*
 * Keeps a growing in-memory list of spotlight posts and reacts to bus events that are delivered to
 * the @Subscribe methods. Registration happens at construction and unregistration in onCleared.
 * Sponsored-action results change the action state and read counts on matching posts in that list.
 * Each change is saved to the database on an IO coroutine and announced to the view as a
 * SpotlightDataModel event. Click and hide events emit PostRemoved or Dismiss events.
 */
package app.spotlight

import androidx.lifecycle.viewModelScope
import attachment.BaseViewModel
import postlisting.PostListingProcessor
import app.events.ActionGetCallInfoEvent
import app.events.ActionSetCallInfo
import app.events.EmptyMarkerEvent
import app.events.SpotlightPostClickEvent
import app.feed5.PostService
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.core.CoroutineDispatchers
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.spotlight.SpotlightDataModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.FeedUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SubmitTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.squareup.otto.Subscribe

class SpotlightViewModel(private val feedService: PostService, private val coroutineContextProvider: ICoroutineContextProvider) : BaseViewModel() {
    /**
     * Grows only through addPosts. Every event handler searches this list, so events for posts
     * never added here are ignored.
     */
    private var posts: ArrayList<Post> = ArrayList()

    init {
        // Registers in init so events arriving right after construction reach the handlers. This
        // is paired with unregister in onCleared.
        register()
    }

    fun addPosts(posts: List<Post>) {
        this.posts.addAll(posts)
        // Only the incoming batch goes to SubmitTask, not the whole accumulated list.
        val submitTask = SubmitTask(posts)
        submitTask.execute()
    }

    fun refreshPost(postId: String) {
        if (ObjectHelper.isNotEmpty(postId)) {
            // fetchActedOnPosts takes a list, so the single id is wrapped. Empty ids skip the
            // fetch entirely.
            val ids = arrayListOf(postId)
            feedService.fetchActedOnPosts(ids)
        }
    }

    /**
     * Updates the matching sponsored action of a post from the event's result.
     *
     * @param event The event.
     */
    @Subscribe
    fun onActionGetEvent(event: ActionGetCallInfoEvent) {
        SCLogsManager.getInstance().debugCaller("received " + event.id + " " + event.result)
        val post: Post? = FeedUtils.instance.getPostFromList(posts, event.id)
        SCLogsManager.getInstance().debugCaller("post found: " + (post != null))
        if (post != null) {
            // This is the post's position in posts, carried in PostUpdated so the view can target
            // that row.
            val index = FeedUtils.instance.getPostIndexFromList(posts, event.id)
            val sponsoredData = post.sponsoredData
            if (sponsoredData != null) {
                val actions = sponsoredData.actions
                for (action in actions) {
                    // Every action whose id matches is updated and emits its own PostUpdated, so
                    // duplicate action ids produce several events.
                    if (ObjectHelper.isSame(action.actionId,
                                    event.actionId)) {
                        action.isWaiting = (false)
                        // The result is read under the lowercased responsePath, e.g. "Accepted"
                        // reads key "accepted". Only a present value that reads true selects
                        // selectedState. A null result, a missing key or false falls back to
                        // normalState.
                        if (event.result != null && event.result.get(action.responsePath?.lowercase()) != null
                                && event.result.get(action.responsePath?.lowercase()).asBoolean) {
                            action.status = (action.selectedState)
                        } else {
                            action.status = (action.normalState)
                        }
                        // The database write runs on the IO dispatcher off the calling thread.
                        // postEvent below does not wait for it.
                        CoroutineScope(Dispatchers.IO).launch {
                            PostListingProcessor.getInstance(TalkDatabase.getInstance(), CoroutineDispatchers.getInstance())
                                .updatePost(post)
                        }
                        postEvent(SpotlightDataModel.PostUpdated(index, post, "SPONSORED_ACTION"))
                    }
                }
            }
        }
    }


    @Subscribe
    fun onActionSetEvent(event: ActionSetCallInfo) {
        SCLogsManager.getInstance().debugCaller("received " + event.id + " " + event.result)
        // One event id can match several posts, and each is handled separately.
        val postList = FeedUtils.instance.getReadReceiptPostFromList(posts, event.id)
        for (post in postList) {
            SCLogsManager.getInstance().debugCaller("post found")
            // The index is a position in posts.
            val index = FeedUtils.instance.getPostIndexFromList(posts, post.id)
            var action: Action? = null
            val sponsoredData = post.sponsoredData
            // Only the first action's responsePath decides the outcome for the whole post.
            action = sponsoredData?.actions?.get(0)
            action?.isWaiting = (false)
            if (event.result.get(action?.responsePath?.lowercase()) != null) {
                if (event.result.get(action?.responsePath?.lowercase()).asBoolean) {
                    // Only a true result goes on to count read receipts and emit PostUpdated.
                    // Otherwise only isWaiting is cleared in memory.
                    action?.status = (action?.selectedState ?: "")
                    if ((post.sponsoredData?.actions?.isNotEmpty()).isTrue()) {
                        val sponsoredData = post.sponsoredData
                        if (sponsoredData != null) {
                            val actions = sponsoredData.actions
                            for (action1 in actions) {
                                // Each eligible action is counted once, because userAccepted is
                                // set here. A repeated event adds nothing. For example, two
                                // unaccepted read-receipt actions move readCount from 5 to 7.
                                if (action1.isReadReceiptEnabled && !action1.userAccepted) {
                                    action1.userAccepted = true
                                    post.readCount = (post.readCount + 1)
                                }
                            }
                        }
                        // viewModelScope cancels this write if the view model is cleared first.
                        viewModelScope.launch(coroutineContextProvider.io) {
                            PostListingProcessor.getInstance(TalkDatabase.getInstance(), CoroutineDispatchers.getInstance())
                                .updatePost(post)
                        }
                        postEvent(SpotlightDataModel.PostUpdated(index, post, "SPONSORED_ACTION"))
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Unregisters before super.onCleared so no handler fires on a cleared view model.
        unregister()
        super.onCleared()
    }

    /**
     * Triggered when any spotlight item is clicked
     *
     * @param event the click event
     */
    @Subscribe
    fun onSpotlightPostClick(event: SpotlightPostClickEvent) {
        // The post is refetched and removed only when an id is present and the click marks it
        // read.
        if (ObjectHelper.isNotEmpty(event.postId)
                && event.isMarkAsRead) {
            refreshPost(event.postId)
            postEvent(SpotlightDataModel.PostRemoved(event.postId))
        }
        // Dismiss is emitted on every click, whether or not a post was removed.
        postEvent(SpotlightDataModel.Dismiss)
    }

    /**
     * Event to hide the spotlight list view
     *
     * @param event the hide event
     */
    @Subscribe
    fun onHideSpotlightListEvent(event: EmptyMarkerEvent) {
        // Any EmptyMarkerEvent closes the spotlight list.
        postEvent(SpotlightDataModel.Dismiss)
    }
}
