package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Generic failure event
 */

public final class FailedResponseEvent {

    @NotNull
    private String message;

    @NotNull
    private String path;

    public FailedResponseEvent(@NotNull String message, @NotNull String path) {
        l_2.f(message, "message");
        l_2.f(path, "path");
        this.message = message;
        this.path = path;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof FailedResponseEvent) {
                FailedResponseEvent other = (FailedResponseEvent)o;
                if (l_2.a(this.message, other.message) && l_2.a(this.path, other.path)) {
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

        return result + pathHash;
    }

    @Override
    @NotNull
    public String toString() {
        return "GarrivikFailedResponseEvent(message=" + this.message + ", path=" + this.path + ")";
    }
}
