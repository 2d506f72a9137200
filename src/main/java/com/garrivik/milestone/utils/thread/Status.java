/*
 * Three status constants; their ordinals follow declaration order, 0 to 2.
 */
package com.garrivik.milestone.utils.thread;

public enum Status {//NOSONAR
    PENDING, RUNNING, FINISHED
}
