/*
 * Turns every call from the Cordova JavaScript side into a broadcast aimed at the hosting app's
 * own package, then reports the call as handled.
 */
package com.garrivik.plugins;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;

import kotlin.jvm.internal.Intrinsics;

public final class SCHelper extends CordovaPlugin {

    @Override
    public boolean execute(@NotNull String action, @Nullable JSONArray data, @NotNull CallbackContext callbackContext) throws JSONException {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(callbackContext, "callbackContext");
        // forward the call to the app as a broadcast
        final Intent intent = new Intent("com.garrivik.schelper");
        // Setting the package limits delivery to receivers inside this app's package.
        intent.setPackage(cordova.getActivity().getPackageName());
        intent.putExtra("from", "SCHelper");
        intent.putExtra("action", action);
        // String.valueOf turns a null array into the text "null", so this extra is never null.
        intent.putExtra("data", String.valueOf(data));
        // The callback is not completed here; only its id travels with the broadcast.
        intent.putExtra("callbackId", callbackContext.getCallbackId());
        cordova.getActivity().sendBroadcast(intent);

        // Returns true for any action name, so Cordova never reports an unknown action.
        return true;
    }
}
