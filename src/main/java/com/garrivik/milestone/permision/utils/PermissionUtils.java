/*
 * Provides one shared PermissionUtils for the process and a storage permission check. getInstance
 * passes the call to the Companion. On first use the Companion creates the instance under a class
 * lock through setInstance, then reads it back with peekInstance. checkStoragePermission is then
 * called on that shared instance with an Activity context.
 */
package com.garrivik.milestone.permision.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.garrivik.milestone.utils.BaseUtils;
import com.garrivik.milestone.utils.BuildUtils;
import com.garrivik.milestone.utils.ExcludeGenerated;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class PermissionUtils extends BaseUtils {


    /**
     * Volatile, so a thread that sees a non-null value through peekInstance also sees a fully
     * constructed object; the double-checked creation in Companion depends on this.
     */
    @Nullable
    private static volatile PermissionUtils instance;

    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    private static final String callLogPermissionGroup = "android.permission-group.CALL_LOG";

    // Below API 33, requests write storage permission when it is not granted yet.
    public final boolean checkStoragePermission(@NotNull Context context) {
        boolean is33AndAbove = BuildUtils.Companion.getInstance().is33AndAbove();
        // Starts true, so on API 33 and above the method returns true without checking or
        // requesting anything.
        boolean granted = true;
        // The grant check uses the application context from getContext(), not the context
        // argument, which is used only for the request below.
        if (!is33AndAbove && getContext().getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The passed context must be an Activity or this cast throws; the activity's
            // permission result callback receives request code 1.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            // False means only that a request was started; the user's answer arrives later through
            // the activity callback.
            granted = false;
        }
        return granted;
    }

    public static final PermissionUtils peekInstance() {
        return instance;
    }

    public static final void setInstance(PermissionUtils instance) {
        PermissionUtils.instance = instance;
    }

    @NotNull
    public static final PermissionUtils getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PermissionUtils getInstance() {
            if (PermissionUtils.peekInstance() == null) {
                synchronized (PermissionUtils.class) {
                    // Checked again inside the lock so two threads that both passed the first
                    // check still create only one instance.
                    if (PermissionUtils.peekInstance() == null) {
                        PermissionUtils.setInstance(new PermissionUtils());
                    }
                }
            }
            PermissionUtils utils = PermissionUtils.peekInstance();
            return utils;
        }

    }
}
