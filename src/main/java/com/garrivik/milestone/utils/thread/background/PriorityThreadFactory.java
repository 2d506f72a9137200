/*
 * Makes plain threads that set their own Android thread priority before running the given task.
 */
package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {

    private final int mThreadPriority;

    public PriorityThreadFactory(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable wrapperRunnable = () -> {
            try {
                // setThreadPriority applies to the calling thread, so it runs inside the new
                // thread; failures are ignored and the task still runs.
                android.os.Process.setThreadPriority(mThreadPriority);
            } catch (Throwable ignored) {//NOSONAR
            }
            runnable.run();
        };
        return new Thread(wrapperRunnable);
    }
}
