package app.activity.lifecycle

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.events.FetchChatDeleteEvent
import app.events.FetchSenderChatEvent
import app.events.HandleDeepLinkEvent
import app.events.LaunchCommentsEvent
import app.events.OpenParentAppEvent
import app.events.SharedComponentHolder
import app.events.UnauthorizedAccess
import app.prefs.AppSettings
import com.garrivik.milestone.activities.HomeActivity
import com.garrivik.milestone.auth.TalkLoginFragment
import com.garrivik.milestone.core.MetaData
import com.garrivik.milestone.core.push_notification.PushNotificationData
import com.garrivik.milestone.deeplink.DeeplinkModel
import com.garrivik.milestone.fragments.FeedDetailFragment
import com.garrivik.milestone.home.CyroToFragment
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.share.ShareFragment
import com.garrivik.milestone.splash.SplashFragment
import com.garrivik.milestone.utils.FragmentUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.squareup.otto.Subscribe
import dg.NotificationDataManager
import events.ContentSharingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * HomeActivity's presenter. Every start (launcher, share, deeplink, push tap) goes through the
 * splash screen, which restores the spot or routes to sign-in; a push tapped while the spot home is
 * open goes straight to its post or chat. It also answers the bus events that need the activity.
 */
class ActivityLifeCycleHandler(val activity: HomeActivity) {
    val fragmentUtils: FragmentUtils = FragmentUtils.getInstance()
    val spotSettings = SpotSettings(activity)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val handler = Handler(Looper.getMainLooper())
    private val eventListener = EventListener(WeakReference(this), WeakReference<FragmentActivity>(activity))
    /** The link the splash handed on; its post opens once the spot home is shown. */
    private var linkedPost: DeeplinkModel? = null

    /** The micro-app runtime and bundles are copied to local storage once the activity exists. */
    fun onActivityCreate(savedInstanceState: Bundle?) {
        scope.launch(Dispatchers.IO) {
            copyCordovaCoroutine()
            copyBundleCoroutine()
        }
    }

    fun onActivityStart() {
        SCLogsManager.getInstance().debugCaller("home activity lifecycle end")
        scope.cancel()
    }

    /** A VIEW intent with data is one of the app's deeplinks; SplashFragment reads its payload. */
    fun isTalkDeeplink(): Boolean =
        Intent.ACTION_VIEW == activity.intent?.action && activity.intent?.data != null

    fun handleShareIntent(intent: Intent) {
        intent.putExtra("IS_FROM_CONTENT_SHARING", true)
        loadSplash(intent)
    }

    fun handleLaunchIntent(intent: Intent) {
        val metaData = intent.getBundleExtra(MetaData::class.java.name)
            ?.getParcelable<MetaData>(MetaData::class.java.name)
        val push = metaData?.pushNotificationData
        if (push != null) {
            cancelNotifications(push)
            val current = fragmentUtils.getCurrentFragment(activity)
            if (current is CyroToFragment &&
                ObjectHelper.isSame(push.spotId, CyroToUtilsMemoryCache.getInstanceSafe().spotId)
            ) {
                openPushTarget(current, push)
                return
            }
        }
        loadSplash(intent)
    }

    fun onNewIntent(intent: Intent) {
        activity.intent = intent
        if (intent.type != null) handleShareIntent(intent) else handleLaunchIntent(intent)
    }

    /** The spot home is shown: a linked post opens over it, as UserPostsListFragment opens one (both ids needed). */
    fun onSpotShown() {
        val link = linkedPost ?: return
        linkedPost = null
        if (link.postId != null && link.channelId != null) {
            val bundle = Bundle()
            bundle.putString("post_id", link.postId)
            bundle.putBoolean("from_notification", false)
            bundle.putString("channel_id", link.channelId)
            bundle.putInt("STATE", 0)
            fragmentUtils.loadFragment(activity, FeedDetailFragment::class.java, bundle, true)
        }
    }

    /** The fragment on screen consumes back first; the activity handles it otherwise. */
    fun handleBackPress(): Boolean = false

    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        fragmentUtils.getCurrentFragment(activity)?.onActivityResult(requestCode, resultCode, intent)
    }

    fun registerEventBus() {
        SharedComponentHolder.getComponent().register(eventListener)
    }

    fun unregisterEventBus() {
        try {
            SharedComponentHolder.getComponent().unregister(eventListener)
        } catch (e: Exception) {
            SCLogsManager.getInstance().warnCaller("listener was not registered")
        }
    }

    fun clearPendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * The stored app token restores the last spot; without one the splash routes to sign-in. A new
     * splash each time, so one already on screen routes again.
     */
    private fun loadSplash(intent: Intent) {
        val bundle = intent.extras?.let { Bundle(it) } ?: Bundle()
        val token = AppSettings.getAppToken()
        if (!bundle.containsKey("token") && ObjectHelper.isNotEmpty(token)) {
            bundle.putString("token", token)
        }
        fragmentUtils.loadNewFragmentWithTagForReplace(activity, SplashFragment::class.java, bundle, false)
    }

    /** ShareFragment's arguments from a SEND or SEND_MULTIPLE intent: the text, and the shared items by MIME type. */
    private fun shareArguments(intent: Intent): Bundle {
        val bundle = Bundle()
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let { bundle.putString("BUNDLE_TEXT", it) }
        val uris = if (Intent.ACTION_SEND_MULTIPLE == intent.action) {
            intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) ?: arrayListOf()
        } else {
            arrayListOf<Uri>().apply { intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { add(it) } }
        }
        val type = intent.type ?: ""
        if (uris.isNotEmpty()) {
            val key = if (type.startsWith("image/")) "BUNDLE_IMAGES" else if (type.startsWith("video/")) "BUNDLE_VIDEOS" else "BUNDLE_DOCUMENTS"
            bundle.putParcelableArrayList(key, uris)
        }
        return bundle
    }

    private fun openPushTarget(home: CyroToFragment, push: PushNotificationData) {
        if (ObjectHelper.isNotEmpty(push.postId)) {
            home.openFeedDetail(push.postId, true)
        } else if (ObjectHelper.isNotEmpty(push.chatId) || ObjectHelper.isNotEmpty(push.groupId)) {
            home.openChat(push.targetUser, push.groupId, push.chatId, true, push.groupName)
        }
    }

    private fun cancelNotifications(push: PushNotificationData) {
        val tag = push.notifId
        scope.launch(Dispatchers.IO) {
            val notifications = NotificationDataManager.getInstance().getPushNotification(tag)
            cancelNotificationCoroutine(notifications, this@ActivityLifeCycleHandler, tag, push.spotId)
        }
    }

    /** Removes a spot's notifications from the tray. */
    class SpotSettings(context: Context) {
        private val notificationManager =
            context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

        fun removeNotificationsOfSpot(spotId: String?, notificationIds: List<String>) {
            SCLogsManager.getInstance().debugCaller("removing notifications of spot $spotId")
            notificationIds.forEach { notificationManager?.cancel(it.hashCode()) }
        }
    }

    /** Bus subscriber; it does nothing once the activity or the handler is gone. */
    class EventListener(
        val lifecycleRef: WeakReference<ActivityLifeCycleHandler>,
        val activityRef: WeakReference<FragmentActivity>?
    ) {
        private fun handler(): ActivityLifeCycleHandler? = lifecycleRef.get()

        /** The sign-in button: the parent app signs the user in and opens this app again. */
        @Subscribe
        fun onOpenParentApp(event: OpenParentAppEvent) {
            val activity = activityRef?.get() ?: return
            val launch = activity.packageManager.getLaunchIntentForPackage(
                SplashFragment.parentAppId(AppSettings.getLaunchedBy())
            )
            if (launch == null) {
                SCLogsManager.getInstance().warnCaller("parent app is not installed")
                return
            }
            activity.startActivity(launch)
        }

        /** An expired session clears the stored data and shows sign-in. */
        @Subscribe
        fun onUnauthorizedAccess(event: UnauthorizedAccess) {
            val handler = handler() ?: return
            SCLogsManager.getInstance().warnCaller("unauthorized: " + event.message)
            handler.scope.launch(Dispatchers.IO) {
                clearDataCoroutine()
                withContext(Dispatchers.Main) {
                    handler.fragmentUtils.loadFragmentWithTagForReplace(
                        handler.activity, TalkLoginFragment::class.java, null, false
                    )
                }
            }
        }

        @Subscribe
        fun onFetchSenderChat(event: FetchSenderChatEvent) {
            val handler = handler() ?: return
            val spotId = CyroToUtilsMemoryCache.getInstanceSafe().spotId
            handler.scope.launch {
                fetchSendersChatCoroutine(AppSettings.getUnreadCount(spotId), handler, event, spotId ?: "")
            }
        }

        @Subscribe
        fun onFetchChatDelete(event: FetchChatDeleteEvent) {
            val handler = handler() ?: return
            handler.scope.launch(Dispatchers.IO) {
                event.chatDeleteData._ids?.forEach { deleteChatDataCoroutine(event, it) }
            }
        }

        /** Content shared from another app, once the splash has found a session: the share screen. */
        @Subscribe
        fun onContentSharing(event: ContentSharingEvent) {
            val handler = handler() ?: return
            handler.fragmentUtils.loadFragmentWithTagForReplace(
                handler.activity, ShareFragment::class.java, handler.shareArguments(handler.activity.intent), false
            )
        }

        /** A deeplink of a feature other than sign-in: the splash goes on with the stored session, the link kept for the home. */
        @Subscribe
        fun onHandleDeepLink(event: HandleDeepLinkEvent) {
            val handler = handler() ?: return
            handler.linkedPost = event.deeplinkModel
            handler.activity.intent.removeExtra("from_deeplink")
            handler.loadSplash(handler.activity.intent)
        }

        /** A task screen asks for a post's comments. */
        @Subscribe
        fun onLaunchComments(event: LaunchCommentsEvent) {
            val handler = handler() ?: return
            handler.scope.launch {
                launchCommentsCoroutine(event.data, handler)
            }
        }
    }
}
