/*
 * Failure event pairing a non-null message with an int code. The string form, equality and hashing
 * each use both fields, and the code is compared as a primitive.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnManageUserCountFailureEvent {

    public OnManageUserCountFailureEvent(@NotNull String message, int code) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    @NotNull
    @Override
    public String toString() {
        return "OnManageUserCountFailure(message=" + this.message + ", code=" + this.code + ')';
    }

    @Override
    public int hashCode() {
        // The message hash is multiplied by 31 and the code is added; for example, a message
        // hashing to 10 with code 3 gives 10*31 + 3 = 313.
        return (this.message.hashCode() * 31) + Integer.hashCode(this.code);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof OnManageUserCountFailureEvent)) return false;
        OnManageUserCountFailureEvent that = (OnManageUserCountFailureEvent)other;
        if (!Intrinsics.areEqual(this.message, that.message)) return false;
        if (!(this.code == that.code)) return false;
        return true;
    }

    @NotNull
    private final String message;

    private final int code;
}
