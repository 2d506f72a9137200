/*
 * Carries one required message string. equals, hashCode and toString all depend on that string
 * alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnUserJoinedGroupFailureEvent {
    @NotNull
    private final String message;

    public OnUserJoinedGroupFailureEvent(@NotNull String message) {
        // The null check in the constructor lets getMessage promise a non-null result and lets
        // hashCode call message.hashCode() directly.
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
    }


    @NotNull
    public final String getMessage() {
        return message;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof OnUserJoinedGroupFailureEvent)) return false;

        OnUserJoinedGroupFailureEvent other = (OnUserJoinedGroupFailureEvent) o;
        // Equal message strings make two events equal, whether or not they are the same object.
        if (!Intrinsics.areEqual(message, other.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "OnUserJoinedGroupFailureEvent(message=" + message + ')';
    }
}
