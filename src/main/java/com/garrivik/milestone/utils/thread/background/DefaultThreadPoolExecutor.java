/*
 * A ThreadPoolExecutor fixed to an unbounded LinkedBlockingQueue, so surplus tasks wait in
 * submission order; the overridden hooks and submit only delegate to the superclass.
 */
package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultThreadPoolExecutor extends ThreadPoolExecutor {

    public DefaultThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        // This queue never rejects, so the pool creates threads only up to corePoolSize and
        // maximumPoolSize has no effect.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);

    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(task);
    }
}
