/*
 * Mutable holder for two nullable strings, read and replaced through getters and setters. The
 * no-argument constructor goes through the mask constructor, so both values start as null.
 */
package app.events;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BotUploadResponseEvent {
    @Nullable
    private String first;
    @Nullable
    private String second;

    public BotUploadResponseEvent(@Nullable String first, @Nullable String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Each set bit of mask discards the matching argument: bit 1 nulls first and bit 2 nulls
     * second. So mask 3 yields two nulls whatever is passed.
     */
    public BotUploadResponseEvent(String first, String second, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : first, (mask & 2) != 0 ? null : second);
    }

    public BotUploadResponseEvent() {
        this(null, null, 3, null);
    }

    @Nullable
    public final String getSecond() {
        return second;
    }

    @Nullable
    public final String getFirst() {
        return first;
    }

    public final void setSecond(@Nullable String second) {
        this.second = second;
    }

    public final void setFirst(@Nullable String first) {
        this.first = first;
    }
}
