package com.garrivik.base.videotrimmer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay in milliseconds. The id names the task for logs.
 */
public final class UiThreadExecutor {

    public static final UiThreadExecutor INSTANCE = new UiThreadExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UiThreadExecutor() {
    }

    public void runTask(String id, Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }
}
