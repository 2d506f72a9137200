/*
 * Process-wide tap debounce. allowClick returns true and records the time only when at least 200
 * ms have passed since the last allowed click. A tap 150 ms after an allowed one is refused and
 * doesn't restart the window. The first call is allowed because lastClicked starts at 0.
 */
package com.garrivik.milestone.utils;

import org.jetbrains.annotations.NotNull;

final public class ClickHandler {
    @NotNull
    public static final ClickHandler INSTANCE = new ClickHandler();

    private static long lastClicked = 0L;

    private ClickHandler() {
    }

    public final boolean allowClick()    {
        boolean allowClick = false;
        long now = System.currentTimeMillis();
        if ((now - lastClicked) >= 200) {
            lastClicked = now;
            allowClick = true;
        }
        return allowClick;
    }
}
