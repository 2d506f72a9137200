/*
 * Holds a non-null error message and an int error code and compares events by both values.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginErrorEvent {
    @NotNull
    private String message;
    private int errorCode;

    public LoginErrorEvent(@NotNull String msg, int errorCode) {
        // The message must not be null; the code may be any int.
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.message = msg;
        this.errorCode = errorCode;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginErrorEvent)) {
            return false;
        }

        LoginErrorEvent loginErrorEvent = (LoginErrorEvent)other;
        if (!Intrinsics.areEqual(this.message, loginErrorEvent.message)) {
            return false;
        } else {
            // Reached only when the messages match; only then is the code compared.
            return this.errorCode == loginErrorEvent.errorCode;
        }
    }

    @NotNull
    @Override
    public String toString() {
        return "LoginErrorEvent(msg=" + this.message + ", errorCode=" + this.errorCode + ')';
    }

    @Override
    public int hashCode() {
        // Example: message "ab" (hash 3105) with code 401 gives 401 + 3105 * 31 = 96656.
        return Integer.hashCode(this.errorCode) + this.message.hashCode() * 31;
    }
}
