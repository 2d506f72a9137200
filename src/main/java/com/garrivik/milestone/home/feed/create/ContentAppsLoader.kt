/*
 * Fills the fragment's item list with a vertical list of the given content apps and hides or shows
 * that list based on the fragment's state. It also makes sure the gallery has an attachment list.
 * Tapping an app builds a bundle with the app's id, URL and name. The bundle is posted through the
 * shared component as one of two launch events, and then the fragment's back stack is popped.
 */
package com.garrivik.milestone.home.feed.create

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.ContentAppAdapter
import app.events.LaunchActivityFeedContentCreation
import app.events.LaunchGroupFeedContentCreation
import app.events.SharedComponentHolder
import app.prefs.AppSettings
import com.garrivik.milestone.models.ContentApp
import com.garrivik.milestone.utils.ObjectHelper

class ContentAppsLoader(
    private val fragment: BaseFeedCreateFragment,
    private val apps: List<ContentApp>
) {

    fun load() {
        with(fragment.binding.itemList) {
            layoutManager = LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false)
            // Each tap on an app row goes to launchApp with the fragment this loader holds.
            adapter = ContentAppAdapter(apps) { app -> launchApp(fragment, app) }
        }

        with(fragment.binding.itemList) {
            // All four checks must pass for VISIBLE: for example, not editing, spot loaded, apps
            // reported non-empty by ObjectHelper and not reviewing. Any edit, review, unloaded
            // spot or empty app list gives GONE.
            if (!fragment.isEdit && fragment.isSpotLoaded && ObjectHelper.isNotEmpty(apps) && !fragment.isReview) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        val abstractBaseGallery = fragment.getBaseGallery()
        // An existing attachment list is kept, and when getBaseGallery returns null nothing is
        // set.
        if (abstractBaseGallery?.attachments == null)
            fragment.getBaseGallery()?.attachments = ArrayList()
    }

    private fun launchApp(fragment: BaseFeedCreateFragment, app: com.garrivik.milestone.models.ContentApp) {
        // Without an activity, a tap does nothing, not even the back-stack pop.
        if (fragment.activity != null) {
            val bundle = Bundle()
            bundle.putString("app_id", app.id)
            bundle.putString("app_url", app.contentCreationUrl)
            bundle.putString("app_name", app.name)
            bundle.putBoolean("IS_FROM_CONTENT_CREATION", true)
            if (fragment.isAttached) {
                SharedComponentHolder.getComponent().post(LaunchActivityFeedContentCreation(bundle))
            } else {
                // Only the group launch path adds the stored group id and name.
                bundle.putString("BUNDLE_GROUP_ID", AppSettings.getGroupId())
                bundle.putString("BUNDLE_GROUP_NAME", AppSettings.getGroupName())
                SharedComponentHolder.getComponent().post(LaunchGroupFeedContentCreation(bundle))
            }
            fragment.popBackStackSafely()
        }
    }
}
