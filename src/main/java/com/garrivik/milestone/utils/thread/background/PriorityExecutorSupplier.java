/*
 * Lazily builds one process-wide pair of pools whose queues order waiting tasks by Priority, both
 * using background-priority threads from one shared factory.
 */
package com.garrivik.milestone.utils.thread.background;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class PriorityExecutorSupplier extends ExecutorSupplier {

    /**
     * an instance of Priority Executor Supplier
     */
    private static volatile PriorityExecutorSupplier sInstance;

    private PriorityExecutorSupplier() {

        ThreadFactory threadFactory = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Sizing matches the default supplier, so 8 processors give 4 threads. Ordering only
        // matters once every thread is busy, because a task submitted while the pool is below its
        // core size starts on a new thread without queueing.
        mForBackgroundTasks = new PriorityThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                threadFactory);

        mForLightWeightBackgroundTasks = new PriorityThreadPoolExecutor(
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                NUMBER_OF_CORES * THREAD_POOL_MULTIPLIER,
                THREAD_TIMEOUT,
                TimeUnit.SECONDS,
                threadFactory);
    }

    public static PriorityExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (PriorityExecutorSupplier.class) {
                // Double check (thread safety)
                if (sInstance == null) {
                    sInstance = new PriorityExecutorSupplier();
                }
            }
        }
        return sInstance;
    }
}
