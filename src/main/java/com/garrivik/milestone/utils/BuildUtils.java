/*
 * Lazily created singleton that reports whether the device runs at least a given Android API
 * level. The static getInstance forwards to Companion.getInstance, which uses double-checked
 * locking on the volatile mInstance so threads share one instance. The is…AndAbove methods compare
 * Build.VERSION.SDK_INT with fixed version codes.
 */
package com.garrivik.milestone.utils;

import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class BuildUtils extends BaseUtils {

    @Nullable
    private static volatile BuildUtils mInstance;
    @NotNull public static final BuildUtils.Companion Companion = new BuildUtils.Companion();

    @NotNull
    public static final BuildUtils getInstance() {
        return Companion.getInstance();
    }


    private final boolean isAtLeastVersion(int sdk) {
        // For example, on API 30 is29AndAbove returns true and is33AndAbove returns false.
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * Check if current version is Android API 26 and above
     */
    public final boolean is26AndAbove() {
        return this.isAtLeastVersion(Build.VERSION_CODES.O);
    }

    /**
     * Check if current version is Android API 29 and above
     */
    public final boolean is29AndAbove() {
        return this.isAtLeastVersion(Build.VERSION_CODES.Q);
    }

    /**
     * Check if current version is Android API 33 and above
     */
    public final boolean is33AndAbove() {
        return this.isAtLeastVersion(Build.VERSION_CODES.TIRAMISU);
    }

    public static final class Companion {
        @NotNull
        public final BuildUtils getInstance() {
            // The unlocked read is the fast path. The second check inside the lock stops two
            // threads that both saw null from each creating an instance, and volatile makes the
            // finished object visible to other threads.
            if (mInstance == null) {
                synchronized (BuildUtils.class) {
                    if (BuildUtils.mInstance == null) {
                        BuildUtils.mInstance = new BuildUtils();
                    }
                }
            }

            BuildUtils instance = BuildUtils.mInstance;
            return instance;
        }

        private Companion() {
        }
    }
}
