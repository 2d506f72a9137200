/*
 * Holds two strings, either of which may be null; no null checks are made and only the first is
 * exposed through a getter.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

public final class NullableStringPair {
    @Nullable
    private String firstString;

    @Nullable
    private String secondString;

    public NullableStringPair(@Nullable String firstString, @Nullable String secondString) {
        this.firstString = firstString;
        this.secondString = secondString;
    }

    @Nullable
    public final String getFirstString() {
       return firstString;
    }
}
