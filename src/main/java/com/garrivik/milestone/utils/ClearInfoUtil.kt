/*
 * Resets the app to a signed-out state by shutting down the socket, dropping repository singletons
 * and caches, and wiping secure preferences while keeping a chosen set of values. clearData works
 * in snapshot, wipe and restore order: it reads stored logs and selected preference values first,
 * clears the stores, and then writes those values back. Every value to keep must be read before
 * SCHelperDelegate.clearCacheKeyData and SecurePrefs.clear run. SpotRepository is dropped early
 * and recreated only at the very end. clearCookies is separate and only touches the WebView cookie
 * store.
 */
package com.garrivik.milestone.utils

import android.app.NotificationManager
import android.content.Context
import android.webkit.CookieManager
import app.comment.PostCommentRepository
import app.config2.AppContext
import app.feed.state.ActivityPostListStateManager
import app.logger.LogStore
import app.network.SocketMessageHandler
import app.prefs.AppSettings
import app.prefs.SecurePrefs
import app.socket.SocketManager
import app.theme.ThemeColors
import app.webapps.WebAppRepository
import postlisting.PostListingProcessor
import translate.CommentActions
import chat.ChatRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.garrivik.milestone.core.spot.SpotRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.plugins.SCHelperDelegate
import java.io.IOException

@ExcludeGenerated
object ClearInfoUtil {
    @JvmStatic
    fun clearCookies() {
        val cookieManager = CookieManager.getInstance()
        // Passing null means no callback is given for when removal finishes; flush then writes the
        // cookie store's current state to persistent storage.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    }

    @JvmStatic
    fun clearData() {
        //Disconnect socket
        SocketManager.getInstance().disconnectSocket()

        //clear socket message pending
        SocketMessageHandler.clearPending()

        //clear garrivik service
        GarrivikManager.clearService()

        //Delete all spot
        val spotRepository = SpotRepository.getOrCreateInstance()
        // The instance is fetched, or created, only so its spots and last-accessed id can be
        // cleared before the singleton is dropped; clearData creates a fresh one on its last line.
        spotRepository.deleteAllSpot()
        spotRepository.setLastAccessedSpotId(null)
        SpotRepository.clearInstance()

        //Keep the stored logs so they survive the reset
        val logTablePlugin = LogStore.obtain()
        // Read before users are deleted and the database is closed, so the logs can be written
        // back once the reset below has run.
        val logs = logTablePlugin.getAllLogs()


        //Delete all User
        UserRepository.getOrCreateInstance().deleteAllUsers()
        UserRepository.clearInstance()
        ChatRepository.clearInstance()

        //close db connection
        val talkDatabase = TalkDatabase.getInstance()
        talkDatabase.closeDatabase()

        //clear post cache
        ActivityPostListStateManager.clearAll()

        //clear home feed cache
        CyroToUtilsMemoryCache.clearInstance()

        //clear post comment cache
        PostCommentRepository.clearInstance()
        WebAppRepository.clearInstance()
        CommentActions.clearInstance()
        PostListingProcessor.setInstance(null)

        AppSettings.setAppToken(null)

        // If getAllLogs returned null, nothing is written back.
        if (logs != null) {
            LogStore.obtain().saveLogs(logs)
        }

        // Snapshot of the values to keep. Each getter's default is what gets restored when a key
        // was never set, so a missing language_key is written back as "en" and a missing
        // APP_VERSION_CODE as 0.
        val language = SecurePrefs.getString("language_key", "en")
        val diffSpot = AppSettings.getDiffSpot()

        val version = SecurePrefs.getInt("APP_VERSION_CODE", 0)
        val manifestVersion = SecurePrefs.getString("WEB_APP_BUNDLE_MANIFEST_VERSION", "")
        val bundleWebAppName = SecurePrefs.getString("MANIFEST_BUNDLE_WEB_APPS", "")
        val bundleCommonName = SecurePrefs.getString("MANIFEST_BUNDLE_COMMON_APPS", "")
        val actionDeployedVersion = SecurePrefs.getString("actions-MANIFEST_DEPLOYED_VERSION", "")
        val actionBridgeVersion = SecurePrefs.getInt("actions-MANIFEST_BRIDGE_VERSION", 0)
        val actionBundleApps = SecurePrefs.getString("actions-MANIFEST_BUNDLE_APPS", "")
        val actionDependantBundleApps = SecurePrefs.getString("actions-MANIFEST_BUNDLE_DEPENDANT_APPS", "")

        val wso2ChannelId = AppSettings.getWso2ChannelId()
        val authType = AppSettings.getAuthType()
        val autostartEnabled = AppSettings.isAutostartEnabled()
        val rest_success_log = AppSettings.isForceRestDebug()
        val launchedBy = AppSettings.getLaunchedBy()

        //XSRF Token
        val xsrfTokenId = SecurePrefs.getString("XSRF_TOKEN_ID", "")
        val xsrfToken = AppSettings.getXsrfToken()

        val csrfTokenId = SecurePrefs.getString("CSRF_TOKEN_ID", "")
        val csrfToken = AppSettings.getCsrfToken()

        val xsrfTokenHeaderName = AppSettings.getXsrfTokenName()

        //Delete key
        SCHelperDelegate.clearCacheKeyData()

        // Any value not captured in the snapshot above is lost here and cannot be restored
        // afterward.
        SecurePrefs.clear()

        //XSRF Token
        AppSettings.setXsrfTokenName(xsrfTokenHeaderName)
        // These writes come after the clear so the preserved XSRF and CSRF token ids and values,
        // language, bundle manifest data and settings flags survive the wipe.
        SecurePrefs.putString("XSRF_TOKEN_ID", xsrfTokenId)
        AppSettings.setXsrfToken(xsrfToken)

        SecurePrefs.putString("CSRF_TOKEN_ID", csrfTokenId)
        AppSettings.setCsrfToken(csrfToken)

        SecurePrefs.putString("language_key", language)
        AppSettings.setDiffSpot(diffSpot)

        SecurePrefs.putInt("APP_VERSION_CODE", version)
        SecurePrefs.putString("WEB_APP_BUNDLE_MANIFEST_VERSION", manifestVersion)
        SecurePrefs.putString("MANIFEST_BUNDLE_WEB_APPS", bundleWebAppName)
        SecurePrefs.putString("MANIFEST_BUNDLE_COMMON_APPS", bundleCommonName)
        SecurePrefs.putString("actions-MANIFEST_DEPLOYED_VERSION", actionDeployedVersion)
        SecurePrefs.putInt("actions-MANIFEST_BRIDGE_VERSION", actionBridgeVersion)
        SecurePrefs.putString("actions-MANIFEST_BUNDLE_APPS", actionBundleApps)
        SecurePrefs.putString("actions-MANIFEST_BUNDLE_DEPENDANT_APPS", actionDependantBundleApps)

        AppSettings.setWso2ChannelId(wso2ChannelId)
        AppSettings.setAuthType(authType)
        AppSettings.setAutostartEnabled(autostartEnabled)
        AppSettings.setForceRestDebug(rest_success_log)
        AppSettings.setLaunchedBy(launchedBy)

        ThemeColors.resetTheme()

        val notificationManager = AppContext
                .getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes every notification this app has posted, so nothing from the previous session
        // stays visible.
        notificationManager.cancelAll()

        // Deleting the instance id is attempted only when at least one FirebaseApp is initialized;
        // an IOException is logged as a warning and the reset carries on.
        if (FirebaseApp.getApps(AppContext.getContext()).size > 0) {
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: IOException) {
                SCLogsManager.getInstance().warnCaller("Error while deleting Firebase instance id")
                SCLogsManager.getInstance().warnThrowable(e)
            }

        }

        // Recreated last, after every store is cleared, so the new SpotRepository starts from the
        // emptied data.
        SpotRepository.createInstance()
    }
}
