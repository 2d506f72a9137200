/*
 * Declares what a group feed adds to PostFeedListener: a suspending check for the update button,
 * an enabled flag, handlers for two fetch events, refresh, and its Groups.
 */
package app.feed3

import app.events.FetchGroupFeedEvent
import app.events.FetchGroupStickyFeedsEvent
import app.feed2.PostFeedListener
import com.garrivik.milestone.models.response.Groups

interface FeedContract : PostFeedListener {
    /**
     * Whether the new-posts update button should show.
     */
    suspend fun needToShowUpdateButton(): Boolean

    fun isEnabled(): Boolean

    fun setCallback(event: FetchGroupStickyFeedsEvent)

    fun setListener(event: FetchGroupFeedEvent)

    fun refresh()

    fun getGroups(): Groups
}
