/*
 * Handles a tap on a sponsored nudge by reading the URL of the action at event.index. Three fixed
 * in-app URLs open profile completion, post creation or group creation. Any other string is
 * treated as a web link: it gets an https scheme if it has none, and its query is parsed for
 * appId. The link opens only when appId is found.
 */
package com.garrivik.milestone.fragments

import android.os.Bundle
import com.garrivik.core.extensions.isTrue
import com.garrivik.milestone.complete.profile.CompleteProfileFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.StringUtils
import app.events.SponsoredDataEvent
import app.webapps.WebAppRepository

fun handleNudgeSelected(event: SponsoredDataEvent, fragment: FeedDetailFragment) {
    val data = event.sponsoredData
    // event.index must be a valid position in actions, or this lookup throws.
    var url = data.actions[event.index].url
    val bundle = Bundle()
    SCLogsManager.getInstance().debug("FeedDetailFragment", url)
    // In-app deep links are handled directly; any other URL is opened as a web app
    when (url) {
        "inappaction://profile/pic/upload" -> {
            bundle.putParcelable("current_channel", CyroToUtilsMemoryCache.getInstance().spot)
            bundle.putString("extra_from", "from_edit_profile")
            FragmentUtils.getInstance().loadFragmentWithTagForAdd(
                fragment.activity,
                CompleteProfileFragment::class.java,
                bundle,
                true,
                false
            )
        }
        "inappaction://post/create" -> {
            bundle.putBoolean("is_edit", false)
            bundle.putInt("STATE", 0)
            fragment.openCreatePost(bundle)
        }
        "inappaction://group/create" -> fragment.openCreateGroup()
        else -> {
            val finalUrl = StringBuilder()
            if (!(url.startsWith("http://", false).isTrue() || url.startsWith("https://", false)
                    .isTrue())
            ) {
                finalUrl.append("https://")
            }
            finalUrl.append(url)
            var map: Map<String, String?>? = null
            try {
                map = StringUtils.getInstance().splitQuery(finalUrl.toString())
            } catch (e: Exception) {
                // A parse failure is only logged; map stays null, so nothing is opened.
                Logger.errorThrowable(e)
            }
            // A null or empty map yields "", and a map without the key yields null; either way the
            // handler ends without navigating.
            val appId = if (map == null || map.isEmpty()) "" else map["appId"]
            if (null != appId && !ObjectHelper.isEmpty(appId)) {
                val launchUrlOnNudgeClicked: String =
                    WebAppRepository.getDefaultInstance().buildLaunchUrl(
                        fragment.requireActivity(),
                        finalUrl.toString(), appId, "", ""
                    )
                // External actions open finalUrl in a custom tab; other actions open the built
                // launch URL, passing the nudge's appName and the parsed appId.
                if (data.actions[event.index].isExternal) {
                    fragment.loadChromeCustomTab(finalUrl.toString())
                } else {
                    fragment.loadWebActivity(
                        launchUrlOnNudgeClicked, data.appName, appId
                    )
                }
            }
        }
    }
}
