/*
 * Handles the result of a fine-location permission request. A grant logs and reads the client's
 * findLocation, if there is a client. A denial or permanent denial calls setLoadingMore(true) on
 * the fragment, but only a plain denial is logged.
 */
package com.garrivik.milestone.home.chats

import android.Manifest
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.utils.LocationClient
import permission.callbacks.PermissionCallback

class LocationPermissionCallback (private val client: LocationClient?, private val fragment : ChatFragment) : PermissionCallback {
    override fun permissionDenied() {
        SCLogsManager.getInstance().debugCaller(Manifest.permission.ACCESS_FINE_LOCATION + " Permission Not Granted")
        fragment.setLoadingMore(true)
    }

    override fun permissionGranted() {
        SCLogsManager.getInstance()
            .infoCaller(Manifest.permission.ACCESS_FINE_LOCATION + " permission is granted")
        client?.findLocation
    }

    override fun permissionForeverDenied() {
        fragment.setLoadingMore(true)
    }

}
