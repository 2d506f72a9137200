/*
 * Immutable failure report with a required message and an int code. It has no getters, so the
 * fields are used only by equals, hashCode and toString.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnSpotAdminDetailFailureEvent {
    @NotNull
    private final String message;
    private final int code;

    public OnSpotAdminDetailFailureEvent(@NotNull String message, int code) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.code = code;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnSpotAdminDetailFailureEvent)) {
            return false;
        }
        OnSpotAdminDetailFailureEvent other = (OnSpotAdminDetailFailureEvent) o;
        if (!Intrinsics.areEqual(message, other.message)) {
            return false;
        }
        // Both message and code must match; the same text with codes 1 and 2 gives unequal events.
        return code == other.code;
    }

    @Override
    public int hashCode() {
        // The message hash times 31 plus the code: a message hashing to 10 with code 3 gives 313.
        return message.hashCode() * 31 + Integer.hashCode(code);
    }

    @Override
    @NotNull
    public String toString() {
        return "OnSpotAdminDetailFailureEvent(message=" + message + ", code=" + code + ")";
    }
}
