/*
 * Packs the app id, name and URL into a Bundle and, only while the fragment has an activity, adds
 * ThirdPartyWebFragment through FragmentUtils with the context cast to Activity.
 */
package com.garrivik.milestone.fragments

import android.app.Activity
import android.os.Bundle
import com.garrivik.milestone.utils.FragmentUtils

internal suspend fun FeedDetailFragment.loadThirdPartWebCoroutine(appId: String, appName: String, appUrl: String) {
    val bundle = Bundle()
    bundle.putString("app_id", appId)
    bundle.putString("app_name", appName)
    bundle.putString("app_url", appUrl)
    if (activity != null) {
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(context as Activity?, ThirdPartyWebFragment::class.java, bundle, true, true)
    }
}
