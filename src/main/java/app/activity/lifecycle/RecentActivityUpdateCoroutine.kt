package app.activity.lifecycle

import app.events.OnGetGroupInfo
import app.events.SharedComponentHolder
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.response.Groups

/**
 * Update operation for the home spot count on a recent activity.
 * */
internal suspend fun recentActivityUpdateCoroutine(
    groups: Groups,
    cache: CyroToUtilsMemoryCache,
    listener: ActivityLifeCycleHandler.EventListener,
    post: Post
) {

    // The total grows only when the group's unreadCount is zero; groups with unread items leave it
    // unchanged.
    if (groups.unreadCount == 0) {
        cache.totalCount = cache.totalCount + 1
    }
    //Update the spot home count
    val fragment = listener.lifecycleRef.get()
            ?.fragmentUtils
            ?.getCurrentFragment(listener.activityRef?.get())
    // Both updates read the same total as a string; a cleared lifecycle or activity reference
    // skips them.
    fragment?.updateCyroToCount("" + cache.totalCount)

    //Update badge count for the feed tab
    val fragmentHome = listener.lifecycleRef.get()
            ?.fragmentUtils
            ?.getCurrentFragment(listener.activityRef?.get())
    fragmentHome?.notifyFeedTabs(Integer.toString(cache.totalCount))

    //On get group info
    SharedComponentHolder.getComponent()
            .post(OnGetGroupInfo(post, null))
}
