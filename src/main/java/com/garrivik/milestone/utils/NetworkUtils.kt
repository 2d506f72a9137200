/*
 * A process-wide singleton that reports network state for display. It gives the connection type,
 * the carrier name, the signal-strength wording, and whether wifi or mobile data is connected, all
 * read fresh from the system services on every access. The isNetworkConnected flag is not derived
 * from the system. It holds whatever the last setNetworkConnectionStatus call produced and starts
 * as true. Signal strength and socket state are read from other singletons, and the text values
 * come from string resources, with "-" when no case applies.
 */
package com.garrivik.milestone.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.telephony.TelephonyManager
import app.res.ResourceIdsL
import app.socket.SocketManager
import app.state.ActivityListStateManager
import java.util.Locale

/**
 * The private constructor forces callers through instance; context comes from BaseUtils.
 */
class NetworkUtils private constructor() : BaseUtils() {

    /**
     * Starts true, so callers see a connection until the first status is set.
     */
    private var isNetworkConnected = true

    @get:ExcludeGenerated
    val connectivityManager: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @get:ExcludeGenerated
    val networkInfo: NetworkInfo?
        get() = connectivityManager.activeNetworkInfo

    @get:ExcludeGenerated
    val signalStrength: Int
        get() = ActivityListStateManager.getInstance().signalStrength.value

    @get:ExcludeGenerated
    val isSocketConnected: Boolean
        get() = SocketManager.getInstance().isConnected

    /**
     * A connected wifi network yields the wifi string and a connected mobile network yields the
     * mobile string; a connected network of any other type, no network, or a disconnected one
     * yields "-".
     */
    val networkTypeInfo: String
        get() {
            val networkInfo = networkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    return context.getString(ResourceIdsL.wifi)
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    return context.getString(ResourceIdsL.mobile)
                }
            }
            return "-"
        }

    val isMobileDataConnected: Boolean
        get() {
            val netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            return netInfo != null && netInfo.isConnected
        }

    /**
     * Wifi gives a fixed resource string rather than a real name; mobile gives the operator name
     * with its first letter uppercased, and anything else stays "-".
     */
    val networkProviderName: String
        get() {
            var networkName = "-"
            val networkInfo = networkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    networkName = context.getString(ResourceIdsL.wifi_carrier)
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    try {
                        val carrierName = manager.networkOperatorName
                        // For example "carrier" becomes "Carrier"; an empty name makes
                        // substring(0, 1) throw, which is caught, so the result stays "-".
                        networkName = (carrierName.substring(0, 1).uppercase(Locale.getDefault()) + carrierName.substring(1))
                    } catch (ignored: StringIndexOutOfBoundsException) {}
                }
            }
            return networkName
        }

    val networkStrength: String
        get() {
            var networkStrengthInfo: String
            // Maps 0, 1 and 2 to poor, good and excellent; any other value, such as -1 or 3, maps
            // to undefined.
            networkStrengthInfo = when (signalStrength) {
                0 -> context.getString(ResourceIdsL.network_poor)
                1 -> context.getString(ResourceIdsL.network_good)
                2 -> context.getString(ResourceIdsL.network_excellent)
                else -> context.getString(ResourceIdsL.network_undefined)
            }
            return networkStrengthInfo
        }

    fun isNetworkConnected(): Boolean {
        return isNetworkConnected
    }

    fun setNetworkConnectionStatus(status: Int) {
        // Only exactly 100 counts as connected; for example 99 or 101 both set false.
        isNetworkConnected = status == 100
    }

    val isWifiConnected: Boolean
        get() {
            val netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            return netInfo != null && netInfo.isConnected
        }

    fun isNetworkUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        var scheme = uri.scheme
        // A null Uri or a null scheme returns false, and only exact "http" or "https" return true,
        // so "content" or "file" give false.
        if (HTTPS_SCHEME == scheme || HTTP_SCHEME == scheme) {
            return true
        }
        return false
    }

    companion object {
        @Volatile
        private var mInstance: NetworkUtils? = null
        const val HTTPS_SCHEME: String = "https"
        const val HTTP_SCHEME: String = "http"
        @JvmStatic
        val instance: NetworkUtils
            /**
             * Double-checked locking: the volatile field lets the check inside the lock see
             * another thread's write, so only one instance is created. The JvmName stops this
             * getter clashing with getInstance() on the JVM.
             */
            @JvmName("instanceProperty") get() {
                if (mInstance == null) {
                    synchronized(NetworkUtils::class.java) {
                        if (mInstance == null) {
                            mInstance = NetworkUtils()
                        }
                    }
                }
                return mInstance!!
            }

        // The same instance under the name Kotlin and Java callers also use
        @JvmStatic
        fun getInstance(): NetworkUtils = instance
    }
}
