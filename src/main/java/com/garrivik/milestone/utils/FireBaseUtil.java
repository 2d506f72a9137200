/*
 * Lazily created singleton whose event and screen-view methods pass the given name to
 * Logger.debugCaller. createInstance and getInstance both build the instance on first use.
 * clearInstance drops it, so the next call to either method builds a new one.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;

import com.garrivik.milestone.logger.Logger;

@ExcludeGenerated
public class FireBaseUtil  {

    static FireBaseUtil mInstance;

    public static FireBaseUtil createInstance() {
        if (mInstance == null) {
            mInstance = new FireBaseUtil();
        }
        return mInstance;
    }

    public static FireBaseUtil getInstance() {
        if (mInstance == null) {
            mInstance = createInstance();
        }

        return mInstance;
    }

    public static void clearInstance() {
        mInstance = null;
    }

    public void triggerEvent(String eventName) {
        Logger.debugCaller(eventName);
    }

    public void triggerScreenView(Activity activity, String screenName) {
        Logger.debugCaller(screenName);
    }
}
