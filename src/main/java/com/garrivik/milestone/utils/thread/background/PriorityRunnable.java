/*
 * Runnable that carries a fixed Priority for the priority pools, defaulting to LOW when none is
 * given.
 */
package com.garrivik.milestone.utils.thread.background;

public abstract class PriorityRunnable implements Runnable {
    private Priority priority;

    public PriorityRunnable(Priority priority) {
        this.priority = priority;
    }

    public PriorityRunnable() {
        this.priority = Priority.LOW;
    }

    public Priority getPriority() {
        return priority;
    }
}
