/*
 * Reports a failed removal as a non-null message plus an int code, with events compared by both
 * values.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnRemoveGroupAdminFailureEvent {
    @NotNull
    private final String message;

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public OnRemoveGroupAdminFailureEvent(@NotNull String message, int code) {
        // Only the message is checked for null; the code may be any int.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.code = code;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnRemoveGroupAdminFailureEvent)) {
            return false;
        }

        OnRemoveGroupAdminFailureEvent onRemoveGroupAdminFailureEvent = (OnRemoveGroupAdminFailureEvent)other;
        if (!Intrinsics.areEqual(this.message, onRemoveGroupAdminFailureEvent.message)) {
            return false;
        }

        return this.code == onRemoveGroupAdminFailureEvent.code;
    }

    @NotNull
    @Override
    public String toString() {
        return "OnRemoveGroupAdminFailureEvent(message=" + this.message + ", code=" + this.code + ')';
    }

    @Override
    public int hashCode() {
        // Adds the code as is, which equals Integer.hashCode(code); message "x" (hash 120) with
        // code 5 gives 5 + 120 * 31 = 3725.
        return this.code + this.message.hashCode() * 31;
    }

    /**
     * Declared after the methods but assigned in the constructor like the message, and read by
     * equals, hashCode and toString.
     */
    private final int code;
}
