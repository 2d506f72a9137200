/*
 * Opens a new FeedDetailFragment for the given post and channel, with arguments marking it as
 * launched from a deep link rather than a notification.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import com.garrivik.milestone.utils.FragmentUtils

class OpenPostDeepLinkCoroutine(
    private val postId: String,
    private val channelId: String,
    private val fragment: FeedDetailFragment
) {
    suspend fun run() {
        val bundle = Bundle()
        bundle.putString("post_id", postId)
        bundle.putString("channel_id", channelId)
        bundle.putBoolean("from_notification", false)
        bundle.putInt("STATE", 0)
        bundle.putBoolean("from_deeplink", true)
        // A detached fragment is skipped, since requireActivity throws when there is no activity.
        if(fragment.activity!=null){
            FragmentUtils.getInstance().loadNewFragmentInstanceWithTagForAdd(fragment.requireActivity(), FeedDetailFragment::class.java, bundle, true, false)
        }
    }
}
