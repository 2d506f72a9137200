/*
 * Provides one lazily created ObjectUtils, reached through the Companion holder, that answers two
 * questions: whether the caller runs on the Android main thread, and what the app's display name
 * is. The instance uses double-checked locking on a volatile field, so concurrent first calls
 * still share one object.
 */
package com.garrivik.milestone.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class ObjectUtils extends BaseUtils {

    /**
     * volatile makes a fully built instance visible to threads that read the field outside the
     * lock.
     */
    @Nullable
    private static volatile ObjectUtils mInstance = null;
    @NotNull
    public static final Companion Companion = new Companion();

    private ObjectUtils() {
    }

    @NotNull
    public static final ObjectUtils getInstance() {
        return Companion.getInstance();
    }

    public final boolean isMainThread() {
        return android.os.Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public final @NotNull String getApplicationName(@NotNull Context context) {
        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the label was not given as a string resource. In that case the
        // literal nonLocalizedLabel is used instead of a lookup.
        return stringId == 0
                ? applicationInfo.nonLocalizedLabel.toString()
                : context.getString(stringId);
    }

    public static final class Companion {

        @NotNull
        public final ObjectUtils getInstance() {
            // The second null check, inside the lock, stops a thread that waited on the lock from
            // creating a second instance.
            if (mInstance == null) {
                synchronized (ObjectUtils.class) {
                    if(mInstance == null)
                        mInstance = new ObjectUtils();
                }
            }
            return mInstance;
        }

        private Companion() {
        }
    }
}
