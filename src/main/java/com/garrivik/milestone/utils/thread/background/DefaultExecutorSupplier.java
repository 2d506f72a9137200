/*
 * Lazily builds one process-wide pair of fixed-size FIFO pools for tasks that carry no priority,
 * both using background-priority threads from one shared factory.
 */
package com.garrivik.milestone.utils.thread.background;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class DefaultExecutorSupplier extends ExecutorSupplier {

    /**
     * an instance of Default Executor Supplier
     */
    private static volatile DefaultExecutorSupplier sInstance;

    private DefaultExecutorSupplier() {

        ThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Core and maximum are both NUMBER_OF_CORES times 1, so 8 processors give 4 threads. With
        // equal sizes and an unbounded queue the pool never grows past that, and the 60 second
        // keep-alive does not retire core threads.
        mForBackgroundTasks = new DefaultThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                threadFactory);

        mForLightWeightBackgroundTasks = new DefaultThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                threadFactory);
    }

    public static DefaultExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (DefaultExecutorSupplier.class) {
                // Double check (thread safety)
                if (sInstance == null) {
                    sInstance = new DefaultExecutorSupplier();
                }
            }
        }
        return sInstance;
    }
}
