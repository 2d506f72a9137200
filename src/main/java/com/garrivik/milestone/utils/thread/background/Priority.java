/*
 * Task priorities in rising order; the priority pools run higher ordinals first.
 */
package com.garrivik.milestone.utils.thread.background;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
