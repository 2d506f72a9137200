/*
 * Routes each task by type: PriorityRunnable instances go to the priority pools and anything else
 * to the default FIFO pools. Heavy tasks can be tracked for later removal, either by the runnable
 * itself in priorityTaskMap or by a caller-supplied key in taskMap. Light tasks are submitted
 * without being tracked.
 */
package com.garrivik.milestone.utils.thread.background;

import com.garrivik.milestone.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Future;

public class GarriVikBackgroundThread {

    /**
     * Key to Future for tasks started through the two-argument runHeavyWeightTask; reusing a key
     * overwrites the earlier entry, which then can no longer be cancelled by key.
     */
    static Map<String, Future> taskMap = new HashMap<>();

    /**
     * Maps each submitted PriorityRunnable to the Future the priority pool queued for it.
     */
    private static final Map<Runnable, Future> priorityTaskMap = new HashMap<>();

    private static void rememberPriorityTask(Runnable runnable, Future future) {
        synchronized (priorityTaskMap) {
            // Entries whose Future is done are pruned on each insert so finished tasks do not pile
            // up.
            Iterator<Future> it = priorityTaskMap.values().iterator();
            while (it.hasNext()) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            priorityTaskMap.put(runnable, future);
        }
    }

    public static Future runHeavyWeightTask(Runnable runnable) {
        Future future = null;
        if (runnable instanceof PriorityRunnable) {
            PriorityExecutorSupplier supplier = PriorityExecutorSupplier.getInstance();
            future = supplier.forBackgroundTasks().submit(runnable);
            // Only priority-pool tasks are remembered, so stopRunningThread(Runnable) finds
            // nothing for default-pool tasks.
            rememberPriorityTask(runnable, future);
        } else {
            DefaultExecutorSupplier supplier = DefaultExecutorSupplier.getInstance();
            future = supplier.forBackgroundTasks().submit(runnable);
        }
        return future;
    }


    //used for all light tasks
    public static void runLightWeightTask(Runnable runnable) {
        if (runnable instanceof PriorityRunnable) {
            PriorityExecutorSupplier supplier = PriorityExecutorSupplier.getInstance();
            supplier.forLightWeightBackgroundTasks().submit(runnable);
        } else {
            DefaultExecutorSupplier supplier = DefaultExecutorSupplier.getInstance();
            supplier.forLightWeightBackgroundTasks().submit(runnable);
        }
    }

    public static void stopRunningThread(Runnable runnable) {
        Future queued;
        synchronized (priorityTaskMap) {
            queued = priorityTaskMap.remove(runnable);
        }
        // Removal only succeeds while the task is still waiting in the queue; a task already
        // running is neither removed nor interrupted.
        boolean test = queued != null && PriorityExecutorSupplier.getInstance().forBackgroundTasks()
                .getQueue().contains(queued);
        if (test) {
            PriorityExecutorSupplier.getInstance().forBackgroundTasks()
                    .getQueue().remove(queued);
        } else {
            Logger.debugChunked("whats ", "happening");
        }
    }

    public static void stopRunningThread(String key) {
        if (taskMap.containsKey(key)) {
            Future future = taskMap.get(key);
            // Unlike the Runnable overload, cancel(true) also interrupts a task that is already
            // running.
            future.cancel(true);
            taskMap.remove(key);
        }

    }

    public static void runHeavyWeightTask(Runnable runnable,
                                          String key) {
        Future task = runHeavyWeightTask(runnable);
        taskMap.put(key, task);
    }
}
