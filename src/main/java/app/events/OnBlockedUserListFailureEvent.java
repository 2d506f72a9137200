/*
 * Carries a required message and an int code. Equality needs both to match, and the hash and text
 * form use both in declaration order: message first, then code.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnBlockedUserListFailureEvent {
    private final int code;
    @NotNull
    private final String message;

    public OnBlockedUserListFailureEvent(@NotNull String message, int code) {
        // Only message is null-checked, and code accepts any int value.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.code = code;
    }


    @NotNull
    public final String getMessage() {
        return message;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof OnBlockedUserListFailureEvent)) return false;

        OnBlockedUserListFailureEvent other = (OnBlockedUserListFailureEvent) o;
        if (!Intrinsics.areEqual(message, other.message)) return false;
        if (code != other.code) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With a message hash of 2 and code 500, the result is 2 * 31 + 500 = 562. Large message
        // hashes wrap around in int arithmetic.
        return message.hashCode() * 31 + Integer.hashCode(code);
    }


    @Override
    @NotNull
    public String toString() {
        return "OnBlockedUserListFailureEvent(message=" + message + ", code=" + code + ')';
    }
}
