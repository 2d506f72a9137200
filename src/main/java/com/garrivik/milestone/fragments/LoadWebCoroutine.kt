/*
 * Packs the app id, name and URL into a Bundle and adds MicroAppsFragment through FragmentUtils,
 * passing the fragment's activity as it is.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import com.garrivik.milestone.utils.FragmentUtils

internal suspend fun FeedDetailFragment.loadWebCoroutine(appId: String, appName: String, appUrl: String) {
    val bundle = Bundle()
    bundle.putString("app_id", appId)
    bundle.putString("app_name", appName)
    bundle.putString("app_url", appUrl)
    FragmentUtils.getInstance().loadFragmentWithTagForAdd(activity, MicroAppsFragment::class.java, bundle, true, true)
}
