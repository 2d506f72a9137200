/*
 * Failure event holding a non-null message and an int code, compared by value on both fields.
 */
package app.events;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnUserAlertFailedEvent {
    @NotNull
    private final String message;
    private final int code;

    public OnUserAlertFailedEvent(@NotNull String message, int code) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        // code has no range check, so any int is stored as given.
        this.code = code;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof OnUserAlertFailedEvent)) return false;
        OnUserAlertFailedEvent that = (OnUserAlertFailedEvent) o;
        if (!Objects.equals(message, that.message)) return false;
        // Two events are equal only when both the message text and the code match.
        return code == that.code;
    }

    @Override
    public int hashCode() {
        // For example, message hash 2 and code 1 give 31 × 2 + 1 = 63.
        int result = message.hashCode();
        result = 31 * result + Integer.hashCode(code);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "OnUserAlertFailedEvent(message=" + message + ", code=" + code + ")";
    }
}
