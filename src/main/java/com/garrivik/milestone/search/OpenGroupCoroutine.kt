/*
 * Opens the group post list screen with the given group in its arguments, but only if the group is
 * non-empty and groups are enabled.
 */
package com.garrivik.milestone.search

import android.app.Activity
import android.os.Bundle
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.response.Groups
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper

internal fun openGroupCoroutine(group: Groups?, fragment: SearchHomeFragment) {
    if (ObjectHelper.isNotEmpty(group) && CyroToUtilsMemoryCache.getInstance().isGroupsEnabled) {
        val bundle = Bundle()
        bundle.putParcelable(
            "group", group
        )
        // The context is cast to Activity, so this needs the fragment attached to an activity.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(
            fragment.context as Activity,
            GroupPostListFragment::class.java,
            bundle,
            true, true
        )
    } else {
        // Reached when the group is empty or groups are disabled.
        SCLogsManager.getInstance().debugCaller("Group data is not available in DB")
    }
}
