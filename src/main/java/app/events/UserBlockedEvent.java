/*
 * Carries two required strings, a message and a path. Both are checked for null at construction,
 * and both take part in equals, hashCode and toString.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class UserBlockedEvent {
    @NotNull
    private String message;
    @NotNull
    private String path;

    public UserBlockedEvent(@NotNull String message, @NotNull String path) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(path, "path");
        this.message = message;
        this.path = path;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UserBlockedEvent)) return false;

        UserBlockedEvent other = (UserBlockedEvent) o;
        if (!Intrinsics.areEqual(message, other.message)) return false;
        if (!Intrinsics.areEqual(path, other.path)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the message hash by 31 and adds the path hash, so swapping the strings
        // usually changes the hash. For example, hashes 1 and 2 give 33, while 2 and 1 give 64.
        return message.hashCode() * 31 + path.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "UserBlockedEvent(message=" + message + ", path=" + path + ')';
    }
}
