/*
 * Callbacks, beyond PostFeedListener's, for a feed's host: it updates an item by index, handles
 * action messages, decides on the update button by suspending, and takes feed and sticky-feed
 * events.
 */
package app.feed.adapter

import app.events.FetchFeedEvent
import app.events.FetchStickyFeedsEvent
import app.feed2.PostFeedListener

interface FeedCallbacks : PostFeedListener {
    fun updateItemAt(index: Int, pString: String)

    fun handleAction(message: String)

    /**
     * Whether the new-posts update button should show.
     */
    suspend fun needToShowUpdateButton(): Boolean

    fun onFeedEvent(fetchFeedEvent: FetchFeedEvent)

    fun onAdEvent(fetchStickyFeedsEvent: FetchStickyFeedsEvent)
}
