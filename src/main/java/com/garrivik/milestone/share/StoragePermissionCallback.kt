/*
 * Reacts to the storage permission request result for the share fragment: on grant it runs the
 * supplied action, and on denial it stops the progress indicator and hides the avatar and title.
 */
package com.garrivik.milestone.share

import android.view.View
import com.garrivik.milestone.logger.SCLogsManager
import permission.callbacks.PermissionCallback

class StoragePermissionCallback(
    private val onGranted: () -> Unit,
    private val fragment: ShareFragment
) : PermissionCallback {

    override fun permissionDenied() {
        SCLogsManager.instance.debugCaller("WRITE_EXTERNAL_STORAGE Permission Denied")
        fragment.updateProgress(false)
        fragment.binding.avatarImage.visibility = View.GONE
        fragment.binding.titleText.visibility = View.GONE
    }

    override fun permissionForeverDenied() {
        SCLogsManager.instance.debugCaller("WRITE_EXTERNAL_STORAGE Permission Denied forever")
        fragment.updateProgress(false)
        // The forever-denied case also lets the fragment react before the views are hidden.
        fragment.onPermissionForeverDenied()
        fragment.binding.avatarImage.visibility = View.GONE
        fragment.binding.titleText.visibility = View.GONE
    }

    override fun permissionGranted() {
        onGranted()
        SCLogsManager.instance.debugCaller("WRITE_EXTERNAL_STORAGE Permission Granted")
    }
}
