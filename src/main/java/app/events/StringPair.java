/*
 * Holds two optional strings, either of which may be null; with no equals or hashCode, two pairs
 * holding the same strings are still different objects.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * Helper class to handle pair of string data
 */

public final class StringPair {

    @Nullable
    private final String second;

    @Nullable
    private final String first;

    @Nullable
    public final String getSecond() {
        return second;
    }

    @Nullable
    public final String getFirst() {
        return first;
    }

    public StringPair(@Nullable String first, @Nullable String second) {
        this.first = first;
        this.second = second;
    }
}
