/*
 * An event naming the path whose loader timed out. Two events are equal, and hash alike, exactly
 * when their paths are equal.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event to send loader time out event
 */

public final class LoaderTimeOutEvent {

    /**
     * There is no getter, so the path is visible only through equals, hashCode and toString.
     */
    @NotNull
    private final String path;

    public LoaderTimeOutEvent(@NotNull String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }



    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof LoaderTimeOutEvent) {
                LoaderTimeOutEvent other = (LoaderTimeOutEvent)o;
                if (Intrinsics.areEqual(this.path, other.path)) {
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
        String path = this.path;
        // The result is the same as the path's own hash, since the constructor rejects null.
        return path != null ? path.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "LoaderTimeOutEvent(path=" + this.path + ")";
    }
}
