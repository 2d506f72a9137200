package com.garrivik.milestone.utils.thread.background;

import com.garrivik.milestone.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Sends PriorityRunnable tasks to the priority pools and every other Runnable to the FIFO pools.
 */
public class GarriVikBackgroundThread {

    /**
     * Each key maps to the Future of the last task started under it; reusing a key replaces the
     * entry without cancelling the earlier task.
     */
    static Map<String, Future> taskMap = new HashMap<>();

    public static Future runHeavyWeightTask(Runnable runnable) {
        Future future = null;
        if (runnable instanceof PriorityRunnable) {
            PriorityExecutorSupplier supplier = PriorityExecutorSupplier.getInstance();
            future = supplier.forBackgroundTasks().submit(runnable);
        } else {
            DefaultExecutorSupplier supplier = DefaultExecutorSupplier.getInstance();
            future = supplier.forBackgroundTasks().submit(runnable);
        }
        return future;
    }


    //used for all light tasks
    public static void runLightWeightTask(Runnable runnable) {
        // The Future is dropped, so light-weight tasks cannot be cancelled through this class.
        if (runnable instanceof PriorityRunnable) {
            PriorityExecutorSupplier supplier = PriorityExecutorSupplier.getInstance();
            supplier.forLightWeightBackgroundTasks().submit(runnable);
        } else {
            DefaultExecutorSupplier supplier = DefaultExecutorSupplier.getInstance();
            supplier.forLightWeightBackgroundTasks().submit(runnable);
        }
    }

    public static void stopRunningThread(Runnable runnable) {
        // Searches only the waiting queue of the priority heavy-weight pool; running tasks are
        // left alone.
        boolean test = PriorityExecutorSupplier.getInstance().forBackgroundTasks()
                .getQueue().contains(runnable);
        if (test) {
            PriorityExecutorSupplier.getInstance().forBackgroundTasks()
                    .getQueue().remove(runnable);
        } else {
            Logger.debugChunked("whats ", "happening");
        }
    }

    public static void stopRunningThread(String key) {
        if (taskMap.containsKey(key)) {
            Future future = taskMap.get(key);
            // cancel(true) interrupts the task if it is already running; the key is removed either
            // way.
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
