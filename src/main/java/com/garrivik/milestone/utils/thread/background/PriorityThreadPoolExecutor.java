/*
 * A ThreadPoolExecutor on a PriorityBlockingQueue whose submit wraps PriorityRunnable tasks in
 * comparable futures, so queued work leaves by priority rather than arrival; the other overrides
 * only delegate.
 */
package com.garrivik.milestone.utils.thread.background;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    public PriorityThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new PriorityBlockingQueue<Runnable>(), threadFactory);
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
    public void shutdown() {
        super.shutdown();
    }

    @Override
    public Future<?> submit(Runnable task) {
        FutureTask futureTask;
        // The returned future is the same object placed in the queue, which lets callers find it
        // there with getQueue().contains and remove it.
        if (task instanceof PriorityRunnable) {
            futureTask = new PriorityFutureTask((PriorityRunnable) task);
        } else {
            futureTask = new FutureTask<>(task, null);
        }
        execute(futureTask);
        return futureTask;
    }

    private static final class PriorityFutureTask extends FutureTask<PriorityRunnable>
            implements Comparable<PriorityFutureTask> {

        private final PriorityRunnable priorityRunnable;

        public PriorityFutureTask(PriorityRunnable priorityRunnable) {
            super(priorityRunnable, null);
            this.priorityRunnable = priorityRunnable;
        }

        @Override
        public int compareTo(PriorityFutureTask queuable) {
            Priority p1 = priorityRunnable.getPriority();
            Priority p2 = queuable.priorityRunnable.getPriority();
            // A higher ordinal sorts first: for IMMEDIATE (3) against LOW (0), 0 - 3 = -3, so
            // IMMEDIATE comes first; equal priorities compare as 0 and their relative order is
            // unspecified.
            return p2.ordinal() - p1.ordinal();
        }

    }
}
