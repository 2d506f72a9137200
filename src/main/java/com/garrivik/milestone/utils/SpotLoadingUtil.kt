/*
 * Decides which screen opens when a spot is chosen, then navigates to it through the shared
 * FragmentUtils singleton. loadSpot is the entry point: it validates input, lets
 * isWifiRequiredSpot divert non-members who are off Wi-Fi, and then tests the spot's registration
 * and security settings and the user's status. Depending on the result it opens the channel home
 * page, the blocked-user login screen, or nothing. Every navigation casts the given Context to
 * Activity. Each one also gets a fresh Bundle from bundleObj. The class is used as a lazily
 * created singleton.
 */
package com.garrivik.milestone.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.config.BuildFlags
import app.prefs.AppSettings
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.fragments.CannotJoinChannelFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager

class SpotLoadingUtil private constructor() {

    /**
     * A spot counts as secure when either setting is present and not "OFF" in any letter case; for
     * example, registration "off" with a null security type gives false.
     */
    private fun isSecureSpot(registration:String?, securityType:String?): Boolean {
        return (ObjectHelper.isNotEmpty(registration) && !isSpotRegistrationOff(registration)) || (ObjectHelper.isNotEmpty(securityType) && !isSpotSecurityOff(securityType))
    }

    /**
     * Invalid here means no app token is stored while the spot is secure, so an open spot never
     * has an invalid token.
     */
    private fun isTokenInvalid(registration:String?, securityType:String?): Boolean {
        return ObjectHelper.isEmpty(AppSettings.getAppToken()) && isSecureSpot(registration,securityType)
    }

    /**
     * Returns true only after it has navigated away, so loadSpot can stop; members and users
     * already on Wi-Fi are never diverted.
     */
    private fun isWifiRequiredSpot(
        spot: Spot,
        context: Context,
    ): Boolean {

        if(!spot.member && spot.wifiRequired && !networkUtils.isWifiConnected){
            val bundleObj = bundleObj
            bundleObj.putString("channelname",spot.name)
            bundleObj.putString("channelId",spot.id)
            fragmentUtils.loadFragment(context as Activity, CannotJoinChannelFragment::class.java,bundleObj,true)
            return true
        }

        return false
    }

    /**
     * Only checked in enterprise mode; a null spot, an empty status or any status other than
     * "BLOCKED" gives false.
     */
    fun isBlockedForEnterpriseSpot(
        spot: Spot?
    ):Boolean {
        if(spot != null && isEnterprise){
            val userStatus = spot.userStatus
            if(ObjectHelper.isNotEmpty(userStatus) && isUserStatusBlocked(userStatus)){
                return true
            }
        }


        return false;
    }


    fun loadSpot(
        spot: Spot?,
        context: Context?
    ) {

        // A spot without an id is rejected as well, and only a log entry is written.
        if (spot == null || context == null || !ObjectHelper.isNotEmpty(spot.id) ) {
            SCLogsManager.getInstance().errorCaller("load spot missing information spot User $spot")
            return
        }

        if(isWifiRequiredSpot(spot,context)){
            return
        }

        val registration = spot.registration
        val userStatus = spot.userStatus
        val securityType =  spot.security

        val isTokenInvalid = isTokenInvalid(registration,securityType)
        // Opens the home page in two cases: registration is "OFF" without a shared passcode and
        // the user is neither pending nor blocked, or the user is "JOINED" or "VERIFIED" and the
        // token is valid. For example, status "JOINED" on a registered spot with no stored token
        // matches neither case, and since it is not blocked either, no screen opens.
        if ((isSpotRegistrationOff(registration)
                    && !isSpotSecuritySharePassCode(securityType)
                    && (userStatus == null || (!isUserRegistrationPending(
                userStatus
            ) && !isUserStatusBlocked(userStatus)))) ||
            (isUserStatusJoined(userStatus) && !isTokenInvalid) || (isUserStatusVerified(userStatus) && !isTokenInvalid)
        ) {
            loadChannelHomePage(
                spot,
                context
            )
            return
        }

        // Blocked users who did not match the home-page case get the login fragment, flagged as
        // blocked.
        if (isUserStatusBlocked(userStatus)) {
            loadBlockedUserScreen(
                spot,
                context
            )
        }

    }

    private fun loadBlockedUserScreen(
        spot: Spot,
        context: Context
    ) {
        val bundle = bundleObj
        bundle.putBoolean(
            "extra_user_blocked",
            true
        )
        bundle.putParcelable(
            "current_channel",
            spot
        )
        fragmentUtils.loadFragmentWithTagForReplace(
            context as Activity,
            TalkLoginFragment::class.java,
            bundle,
            false
        )
    }

    /**
     * Does none of loadSpot's checks and returns whatever fragment FragmentUtils creates.
     */
    public fun loadNotification(spot: Spot?, context:Context?): CyroToFragment? {

        val bundle = bundleObj
        bundle.putParcelable(
            "current_channel", spot
        )
        return fragmentUtils.loadCyroToNew(context as Activity, bundle, false)
    }

    /**
     * Stores the spot's appearance type under its id before the home screen is loaded, so it is in
     * place when that screen starts.
     */
    private fun loadChannelHomePage(
        spot: Spot?,
        context: Context
    ) {
        if (spot != null) {
            if (spot.preferences != null) {
                val preferences = spot.preferences
                AppSettings.setAppearanceType(
                    preferences!!.appearanceType,
                    spot.id
                )
            }

            loadCyroTo(
                spot,
                context
            )
        }
    }

    private fun loadCyroTo(
        spot: Spot,
        context: Context
    ) {
        // The shared cache is marked uninitialized and seeded with this spot's unread count before
        // the fragment loads.
        cyroToUtilsMemoryCache.setInitialized(false)
        cyroToUtilsMemoryCache.unreadAlertsCount = spot.unreadAlertsCount
        val bundle = bundleObj
        bundle.putParcelable(
            "current_channel",
            spot
        )
        fragmentUtils.loadCyroTo(
            context as Activity,
            bundle,
            false
        )
    }

    /**
     * These helpers compare case-insensitively, and a null value always gives false.
     */
    private fun isSpotRegistrationOff(value: String?): Boolean {
        return "OFF".equals(
            value,
            true
        )
    }

    private fun isSpotSecurityOff(value: String?): Boolean {
        return "OFF".equals(
            value,
            true
        )
    }

    private fun isSpotSecuritySharePassCode(value: String?): Boolean {
        return "SHARED_PASSCODE".equals(
            value,
            true
        )
    }

    private fun isUserRegistrationPending(value: String?): Boolean {
        return "PENDING_REGISTRATION".equals(
            value,
            true
        )
    }

    private fun isUserStatusBlocked(value: String?): Boolean {
        return "BLOCKED".equals(
            value,
            true
        )
    }

    private fun isUserStatusJoined(value: String?): Boolean {
        return "JOINED".equals(
            value,
            true
        )
    }

    private fun isUserStatusVerified(value: String?): Boolean {
        return "VERIFIED".equals(
            value,
            true
        )
    }

    //region dependencies
    @get:ExcludeGenerated
    val bundleObj: Bundle
        get() {

            // A new Bundle is returned on every read, so each navigation fills its own bundle.
            return Bundle()
        }

    @get:ExcludeGenerated
     val fragmentUtils: FragmentUtils
        get() = FragmentUtils.getInstance()

    @get:ExcludeGenerated
     val networkUtils: NetworkUtils
        get() = NetworkUtils.instance

    @get:ExcludeGenerated
     val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache
        get() = CyroToUtilsMemoryCache.getInstance()

    @get:ExcludeGenerated
     val isEnterprise: Boolean
        get() = BuildFlags.DEBUG

    //endregion
    companion object {
        @Volatile
        private var mInstance: SpotLoadingUtil? = null

        @JvmStatic
        fun getInstance(): SpotLoadingUtil {
            if (mInstance == null) {
                synchronized(SpotLoadingUtil::class.java) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from creating two instances.
                    if (mInstance == null) mInstance =
                        SpotLoadingUtil()
                }
            }
            return mInstance!!
        }
    }
}
