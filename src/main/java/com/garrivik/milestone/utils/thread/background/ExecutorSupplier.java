package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Subclasses must set both pool fields in their constructors, or the getters return null.
 */
public abstract class ExecutorSupplier {

    /**
     * Half of the available processors (when more than one) to decide the number of threads
     */
    public static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors() > 1 ? Runtime.getRuntime().availableProcessors() / 2 :
                    Runtime.getRuntime().availableProcessors();
    /**
     * thread pool executor for background tasks
     */
    ThreadPoolExecutor mForBackgroundTasks;
    /**
     * thread pool executor for light weight background tasks
     */
    ThreadPoolExecutor mForLightWeightBackgroundTasks;
    /**
     * Pool size is NUMBER_OF_CORES times this: 8 processors give 4 threads, and 1 processor gives
     * 1.
     */
    final int THREAD_POOL_MULTIPLIER = 1;
    /**
     * Keep-alive in seconds, which only applies to threads above the core size.
     */
    final long THREAD_TIMEOUT = 60L;

    /**
     * returns the thread pool executor for background task
     */
    public ThreadPoolExecutor forBackgroundTasks() {
        return mForBackgroundTasks;
    }

    /**
     * returns the thread pool executor for light weight background task
     */
    public ThreadPoolExecutor forLightWeightBackgroundTasks() {
        return mForLightWeightBackgroundTasks;
    }

}
