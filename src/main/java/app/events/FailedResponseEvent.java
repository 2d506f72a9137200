/*
 * A value object for a failed response, holding a message and a path. Equality and hashing use
 * both fields, and neither field has a getter.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic failure event
 */

public final class FailedResponseEvent {

    @NotNull
    private String message;

    @NotNull
    private String path;

    /**
     * Both strings are required; passing null throws before any field is set.
     */
    public FailedResponseEvent(@NotNull String message, @NotNull String path) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(path, "path");
        this.message = message;
        this.path = path;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof FailedResponseEvent) {
                FailedResponseEvent other = (FailedResponseEvent)o;
                if (Intrinsics.areEqual(this.message, other.message) && Intrinsics.areEqual(this.path, other.path)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.message;
        int pathHash = 0;
        int result;
        if (value != null) {
            result = value.hashCode();
        } else {
            result = 0;
        }

        result *= 31;
        value = this.path;
        if (value != null) {
            pathHash = value.hashCode();
        }

        // The hash is message * 31 + path. With hashes 4 and 7 this gives 4 * 31 + 7 = 131.
        return result + pathHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "GarrivikFailedResponseEvent(message=" + this.message + ", path=" + this.path + ")";
    }
}
