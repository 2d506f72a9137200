package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Event to send loader time out event
 */

public final class LoaderTimeOutEvent {

    @NotNull
    private final String path;

    public LoaderTimeOutEvent(@NotNull String path) {
        l_2.f(path, "path");
        this.path = path;
    }



    /**
     * path is the only state, so equals, hashCode and toString depend on it alone.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof LoaderTimeOutEvent) {
                LoaderTimeOutEvent other = (LoaderTimeOutEvent)o;
                if (l_2.a(this.path, other.path)) {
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
        return path != null ? path.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "LoaderTimeOutEvent(path=" + this.path + ")";
    }
}
