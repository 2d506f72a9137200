/*
 * Fetches a single device location for an Activity and hands it to the lambda. Reading
 * findLocation first makes sure GPS is on, either directly or through a location-settings check
 * that can show the system resolution dialog. It then tries the last known location, and when
 * there is none it starts high-accuracy updates. The location callback delivers the first non-null
 * fix and then removes both the updates and the lifecycle callbacks. If the Activity is destroyed
 * first, the lifecycle callbacks remove them instead. Both paths share the client, callback and
 * lifecycle object built once in init.
 */
package com.garrivik.milestone.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentSender
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import app.res.ResourceIdsL
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.garrivik.milestone.logger.SCLogsManager

/**
 * Takes an Activity rather than a plain Context because the task listeners, the resolution dialog
 * and the destroy check are all tied to that Activity.
 */
@ExcludeGenerated
class LocationClient(
    private val context: Activity,
    private val lambda: (Location) -> Unit
) {
    private val mFusedLocationClient: FusedLocationProviderClient?
    private val locationManager: LocationManager
    private val mSettingsClient: SettingsClient
    private val locationRequest: LocationRequest
    private val mLocationSettingsRequest: LocationSettingsRequest
    private val locationCallback: LocationCallback
    /**
     * Registered only while live updates are pending, so updates cannot keep running after this
     * Activity is gone.
     */
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // The application-wide callback sees every Activity, so the identity check limits
            // cleanup to the one this client was built with.
            if (activity === context) {
                mFusedLocationClient?.removeLocationUpdates(locationCallback)
                context.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }

    /**
     * A property whose getter starts a new lookup on each read and always yields Unit; the result
     * arrives later through the lambda.
     */
    @get:SuppressLint("MissingPermission")
    val findLocation: Unit
        get() {
            turnGPSOn(object : GpsUtils.OnGpsListener {
                override fun gpsStatus(isGPSEnable: Boolean) {
                    if (isGPSEnable) {
                        // The success listener is bound to the Activity and is delivered on
                        // success only; a null result means no location is cached yet.
                        mFusedLocationClient!!.lastLocation.addOnSuccessListener(context) {
                            if (it != null) {
                                lambda(it)
                            } else {
                                // No last known location yet, so wait for a live update
                                mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null)
                                context.application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
                            }
                        }
                    }
                }
            })
            Unit
        }

    /**
     * Reports true at once if the GPS provider is enabled, and otherwise asks the settings client
     * whether the request's settings are met. The listener is only ever called with true, so a
     * failed check never reaches findLocation.
     */
    private fun turnGPSOn(onGpsListener: GpsUtils.OnGpsListener?) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            onGpsListener?.gpsStatus(true)
        } else {
            mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(
                    context
                ) { onGpsListener?.gpsStatus(true) }
                .addOnFailureListener(context) { e: Exception ->
                    val statusCode: Int = (e as ApiException).statusCode
                    when (statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            // Show the dialog by calling startResolutionForResult()
                            try {
                                val rae: ResolvableApiException = e as ResolvableApiException
                                // The user's choice comes back to the Activity under request code
                                // 4001, not to onGpsListener.
                                rae.startResolutionForResult(context, 4001)
                            } catch (sie: IntentSender.SendIntentException) {
                                SCLogsManager.getInstance().error(LocationClient::class.java.simpleName, "PendingIntent unable to execute request.")
                            }
                        }
                        // The user cannot fix the settings, so the error is logged and shown as a
                        // toast. Any other status code is ignored.
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            val errorMessage = context.getString(ResourceIdsL.location_settings_error)
                            SCLogsManager.getInstance().error(LocationClient::class.java.simpleName, errorMessage)
                            Toast.makeText(
                                context,
                                errorMessage,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
        }
    }

    /**
     * Order matters: the request must be configured before the settings builder adds it, and the
     * callback is built last because it uses the fused client and the lifecycle callbacks.
     */
    init {
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mSettingsClient = LocationServices.getSettingsClient(context)
        locationRequest = LocationRequest.create()
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        // Asks for updates every 10,000 ms and accepts them as often as every 5,000 ms.
        locationRequest.interval = (10 * 1000).toLong()
        locationRequest.fastestInterval = (5 * 1000).toLong()
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        mLocationSettingsRequest = builder.build()
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result can batch several locations; only the first non-null one is delivered,
                // so the lambda fires once per live request.
                for (location in locationResult.locations) {
                    if (location != null) {
                        lambda(location)
                        // Here this is the same object as locationCallback, so this removes the
                        // updates that findLocation requested.
                        mFusedLocationClient?.removeLocationUpdates(this)
                        context.application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
                        break
                    }
                }
            }
        }
    }
}
