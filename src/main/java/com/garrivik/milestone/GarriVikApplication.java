/*
 * Application entry point for the app. It publishes itself through AppContext, creates a
 * BaseApplication and gives it an AppConfig. It then registers that object for component, activity
 * and process lifecycle callbacks. After that, it initializes Firebase and Ralnolia and sets the
 * launcher shortcuts before MultiDexApplication's own onCreate runs.
 */
package com.garrivik.milestone;

import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.firebase.client.Firebase;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SaveLogToFileActivity_Shortcuts;
import com.garrivik.milestone.logger.SCLogsManager;

import app.lifecycle.AppLifecycleCallbacks;

import androidx.multidex.MultiDexApplication;

import ralnolia.Ralnolia;

import app.config2.AppConfig;
import app.config2.AppContext;

public class GarriVikApplication extends MultiDexApplication {

    private BaseApplication baseApplication;

    /**
     * One object is registered three ways, so it receives memory and configuration callbacks,
     * per-activity callbacks and process lifecycle events.
     */
    private void registerCallbacks(AppLifecycleCallbacks callbacks) {
        registerComponentCallbacks(callbacks);
        registerActivityLifecycleCallbacks(callbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(callbacks);
    }

    @Override
    public void onCreate() {
        // AppContext is set first because BaseApplication's callbacks read the context through
        // AppContext.get().
        AppContext.setContext(this);
        baseApplication = new BaseApplication();
        baseApplication.setUserAgentProvider(new AppConfig());
        registerCallbacks(baseApplication);
        Firebase.setAndroidContext(getApplicationContext());
        Ralnolia.create(this);
        // The launcher's long-press shortcuts (API 25+): "troubleshoot" opens the share-logs screen.
        if (Build.VERSION.SDK_INT >= 25) {
            // Shortcuts are replaced, not added to, so each launch sets exactly the list
            // SaveLogToFileActivity_Shortcuts returns.
            getSystemService(ShortcutManager.class).setDynamicShortcuts(new SaveLogToFileActivity_Shortcuts().getShortcuts(this));
        }
        super.onCreate();
        Logger.errorCaller("launched");
        SCLogsManager.getInstance().infoCaller("application launched");
        SCLogsManager.getInstance().infoCaller("Registered for analytics");
        SCLogsManager.getInstance().infoCaller("Registered for remote notifications sucessfully");
    }
}
