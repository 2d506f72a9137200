/*
 * Handles app-wide lifecycle events. When the process is created, it sets up the user agent,
 * encrypted preferences, SQLCipher libraries, the socket, several third-party SDKs and
 * connectivity polling. On activity resume and pause, it tracks the current activity and a shared
 * background flag, and runs foreground or background work only when that flag changes. On low
 * memory, it clears Glide's caches on a background thread; on a configuration change, it reapplies
 * the stored language. The static methods answer build, device and app-identity questions by
 * reading userAgentProvider.
 */
package com.garrivik.milestone;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;

import androidx.lifecycle.LifecycleOwner;

import app.socket.SocketManager;

import com.bumptech.glide.Glide;
import com.keiferstone.nonet.NoNet;
import com.garrivik.locale.LocaleManager;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import network.NetworkCallback;

import fl.UserAgentProvider;

import app.lifecycle.AppLifecycleCallbacks;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.user.api.UserRequestManager;

import app.webapps.WebAppBundleLoader;

import net.sqlcipher.database.SQLiteDatabase;

import app.events.AppForegroundEvent;
import app.events.AppForegroundRefreshEvent;
import app.events.SharedComponentHolder;

import chat.ChatManager;

import app.config2.AppConfig;
import app.config2.AppContext;

import app.groups3.GroupsApiClient;

import app.prefs.AppSettings;
import app.prefs.SecurePrefs;

import app.crypto.AesGcmDecryptor;

@ExcludeGenerated
public class BaseApplication implements AppLifecycleCallbacks {
    /**
     * Starts as true, so the first resume counts as coming to the foreground. Resume, pause and
     * the delayed check all read and write it.
     */
    public static final AtomicBoolean inBackground = new AtomicBoolean(true);
    /**
     * Held weakly so the activity can still be garbage-collected. It is null between a pause and
     * the next resume.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Starts as an AppConfig and is replaced by setUserAgentProvider. The static getters read it
     * directly.
     */
    public static UserAgentProvider userAgentProvider = new AppConfig();
    /** The flavor's app name, which the app's user agent starts with. */
    public static String userAgent;

    private NetworkCallback connectionListener;
    protected Handler handler = new Handler();

    // Treats the app as backgrounded if no activity is resumed within 750 ms.
    private void scheduleBackgroundCheck() {
        // The handler has no explicit looper, so it binds to the calling thread's looper, which is
        // the main thread for pause callbacks.
        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Example: pausing A and resuming B within 750 ms sets currentActivity to B, so
                // the check finds a reference and the app stays in the foreground. If the flag is
                // already true, moveToBackground has already run and is not run again.
                if (inBackground.get() || getCurrentActivityRef() != null) {
                    mainHandler.removeCallbacksAndMessages(this);
                } else {
                    inBackground.set(true);
                    moveToBackground();
                    mainHandler.removeCallbacksAndMessages(this);
                }
            }
        }, 750);
    }

    private void handleForeground() {
        // Only a change from background runs moveToForeground, so resuming a second activity while
        // already in the foreground does nothing.
        if (inBackground.get()) {
            moveToForeground();
            inBackground.set(false);
        }
    }

    private static void clearImageCache() {
        try {
            Glide.get(AppContext.get()).clearMemory();
            Glide.get(AppContext.get()).clearDiskCache();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    private static void logBackgroundState() {
        Logger.debugCaller("App went to background");
        SCLogsManager.getInstance().infoCaller("GarriVikApplication: App went to background");
        Logger.debugCaller("App paused");
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        // The WebView default user agent is stored first, so a custom agent is appended to it
        // rather than replacing it.
        SCDeviceUtil.setUserAgent(WebSettings.getDefaultUserAgent(AppContext.get()));
        if (userAgentProvider != null && userAgentProvider.hasCustomUserAgent()) {
            SCDeviceUtil.appendUserAgent(userAgentProvider.getUserAgent());
        }
        SecurePrefs.initialize(AppContext.get());
        // SQLCipher's native libraries must be loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(AppContext.get());
        SocketManager.getInstance().connectSocket();

        final il.c_2 config = new il.c_2.b_2(AppContext.get())
                .m(true)
                .j(true)
                .l(true)
                .k(true)
                .i();
        il.a_2.e().l(config);

        // Disconnected polling uses a frequency of 1 against 5 when connected, so the poller
        // checks more often while offline.
        NoNet.configure()
                .endpoint("https://connectivitycheck.gstatic.com/generate_204")
                .timeout(2)
                .connectedPollFrequency(5)
                .disconnectedPollFrequency(1);
        x5.a_2.a(new x5.c_2());
        com.giphy.sdk.ui.Giphy.INSTANCE.configure(AppContext.get(),
                AesGcmDecryptor.decryptString("0D70C6F1D63B26627A935B32D91B588D29702AEDBA4E72AE96C2ECD47B51C8AD28DF2733587F7D0D2E3BB32452BB92AC"),
                false,
                1024);
        // connectionListener is created before the subscription so the first emitted event already
        // has a listener to go to.
        connectionListener = new NetworkCallback();
        BaseApplication baseApplication = this;
        NoNet.monitor(AppContext.get()).poll().callback(connectionListener).observe().subscribe(integer -> {
            baseApplication.dispatchConnectionEvent(integer);
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Level 0 is the low-memory path and schedules a background Glide cache clear. Level 1 goes to
     * trimCaches, and any other value is ignored. onTrimMemory always passes 1, whatever level the
     * system reports.
     */
    public void handleMemoryLevel(int level) {
        switch (level) {
            case 0:
                runLowMemoryCleanup();
                break;
            case 1:
                trimCaches();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared first so the delayed check finds no activity unless another one resumes within
        // 750 ms.
        currentActivity = null;
        // An activity whose intent carries skipBackgroundCheck set to true pauses without
        // scheduling the check. An activity with a null intent still schedules it.
        if (activity.getIntent() == null || !activity.getIntent().getBooleanExtra("skipBackgroundCheck", false)) {
            scheduleBackgroundCheck();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        activity.getFragmentManager();

        currentActivity = new WeakReference<Activity>(activity);
        // Resetting the extra on resume means only the pause straight after a launch that set it
        // skips the check.
        activity.getIntent().putExtra("skipBackgroundCheck", false);

        handleForeground();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the stored language. The returned context is discarded, so the lasting effect
        // is the Locale.setDefault call inside updateResources.
        LocaleManager.getInstance().setLocale(AppContext.get());
    }

    @Override
    public void onLowMemory() {
        handleMemoryLevel(0);
    }

    @Override
    public void onTrimMemory(int level) {
        handleMemoryLevel(1);
    }

    public void moveToBackground() {
        SCLogsManager.getInstance().infoCaller("App is going to background");
        AppSettings.setAppInBackground(true);
        // The background log lines are posted 2 seconds later on handler. moveToForeground removes
        // all of handler's posts, so returning within 2 seconds cancels them.
        handler.postDelayed(() -> BaseApplication.logBackgroundState(), 2000);
    }

    public void moveToForeground() {
        SCLogsManager.getInstance().infoCaller("App is coming from background");
        SocketManager.getInstance().connectSocket();
        WebAppBundleLoader.refreshTaskBundles(AppContext.get());
        handler.removeCallbacksAndMessages(null);

        // The refreshes below run only while AppSettings still marks the app as backgrounded. The
        // flag is cleared inside the block, so they run once per return.
        if (AppSettings.isAppInBackground()) {
            AppSettings.setDoRefresh(true);
            AppSettings.setDoActionFeedRefresh(true);

            Logger.debugCaller("App went to foreground");
            SCLogsManager.getInstance().infoCaller("GarriVikApplication: App went to foreground");
            AppSettings.setAppInBackground(false);
            Logger.debugCaller("App resumed");

            // Checking if the app token is empty or not
            if (!ObjectHelper.isEmpty(AppSettings.getAppToken())) {
                // With a token present, this resets push registration, posts both foreground
                // events and fetches the group and chat unread counts for the cached spot id.
                UserRequestManager.getInstance().resetPushNotification();
                SharedComponentHolder.getComponent().post(new AppForegroundEvent());
                GroupsApiClient.getInstance().fetchUnreadGroupCount(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
                ChatManager.getInstance().fetchUnreadCount(CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());

                SharedComponentHolder.getComponent().post(new AppForegroundRefreshEvent());
            }
        }
    }


    static WeakReference getCurrentActivityRef() {
        return currentActivity;
    }

    private void runLowMemoryCleanup() {
        scheduleHeavyCleanup();
    }

    private void onTrimCaches() {
    }

    private void trimCaches() {
        onTrimCaches();
    }

    private void scheduleHeavyCleanup() {
        // Cache clearing is handed to GarriVikBackgroundThread as a heavy task instead of running
        // on the calling thread.
        GarriVikBackgroundThread.runHeavyWeightTask(BaseApplication::clearImageCache);
    }

    private void dispatchConnectionEvent(Integer eventType) throws Exception {
        connectionListener.onConnectionEvent(eventType);
    }

    /**
     * The field is assigned before getAppName is called, so a null provider is stored and then
     * throws a NullPointerException on that call.
     */
    public void setUserAgentProvider(UserAgentProvider provider) {
        BaseApplication.userAgentProvider = provider;
        BaseApplication.userAgent = provider.getAppName();
    }

    /** Test builds skip the root check that HomeActivity runs otherwise. */
    public static boolean isNormalMode() {
        return userAgentProvider.isTestMode();
    }

    public static boolean isDebugMode() {
        return userAgentProvider.isDebugBuild();
    }

    public static boolean isReleaseBuild() {
        // Only an exact, case-sensitive "release" build type counts.
        return "release".equals(userAgentProvider.getBuildType());
    }

    /** Tablets (smallest width 600dp and up) show the detail screens beside the lists. */
    public static boolean isTabletMode() {
        // Example: a smallest width of 600dp counts as a tablet; 599dp does not.
        return AppContext.get().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isInForeground() {
        return !inBackground.get();
    }

    public static boolean isInitialized() {
        // The field starts as an AppConfig, so this is true from class load unless null is
        // assigned to it.
        return userAgentProvider != null;
    }

    public static boolean isLoggedIn() {
        return !ObjectHelper.isEmpty(AppSettings.getAppToken());
    }

    /** Only a build embedded in a host app hands these back to the host. */
    public static boolean isOneApp() {
        return userAgentProvider.isEmbedded();
    }

    /**
     * isOneApp, shouldCloseApplication and isChatInfoEnabled all return the same embedded flag.
     */
    public static boolean shouldCloseApplication() {
        return userAgentProvider.isEmbedded();
    }

    public static boolean isChatInfoEnabled() {
        return userAgentProvider.isEmbedded();
    }

    public static String getUserAgent() {
        return SCDeviceUtil.getUserAgentString();
    }

    public static UserAgentProvider getUserAgentProvider() {
        return userAgentProvider;
    }

    public static Class<? extends Activity> getHomeActivityClass() {
        return userAgentProvider.getHomeActivityClass();
    }

    public static Class<? extends Activity> getLaunchActivityClass() {
        // The launch and root activity classes both resolve to the provider's home activity class.
        return getHomeActivityClass();
    }

    public static Class<? extends Activity> getRootActivityClass() {
        return getHomeActivityClass();
    }

    public static String getAppPackageName() {
        return userAgentProvider.getPackageName();
    }

    public static String getNotificationPackage() {
        return getAppPackageName();
    }

    /** The same API under the names Java callers reach it by (BaseApplication.Companion.x()). */
    public static final class Companion {
        public static boolean shouldUseRest() {
            // The REST choice follows the build's debug flag.
            return isDebugMode();
        }

        public static boolean isTabletMode() {
            return BaseApplication.isTabletMode();
        }

        public static String getApplicationId() {
            return getAppPackageName();
        }

        public static Class<? extends Activity> getLauncherActivity() {
            return getLaunchActivityClass();
        }

        public static String getAppInfoText() {
            // Example: app name "App", version name "1.2" and version code 7 give "App 1.2 (7)".
            return userAgentProvider.getAppName() + " " + getAppVersion() + " (" + userAgentProvider.getVersionCode() + ")";
        }

        public static String getAppVersion() {
            return userAgentProvider.getVersionName();
        }

        public static String getBuildType() {
            return userAgentProvider.getBuildType();
        }

        public static String getFlavor() {
            return userAgentProvider.getFlavorName();
        }
    }
}
