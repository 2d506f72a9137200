/*
 * Declares one no-argument callback, onRetry, for implementers to handle.
 */
package com.garrivik.milestone.utils;

public interface InternetChangeEvents {

    void onRetry();
}
