/*
 * Carries a single int result. equals compares it directly, hashCode returns it through
 * Integer.hashCode, and toString prints it.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LaunchWebAppUpdateEvent {
    private final int result;

    public LaunchWebAppUpdateEvent(int result) {
        this.result = result;
    }


    public final int getResult() {
        return result;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LaunchWebAppUpdateEvent)) return false;

        LaunchWebAppUpdateEvent other = (LaunchWebAppUpdateEvent) o;
        if (result != other.result) return false;
        return true;
    }


    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so a result of 7 hashes to 7 and a negative
        // result hashes to itself.
        return Integer.hashCode(result);
    }


    @Override
    @NotNull
    public String toString() {
        return "LaunchWebAppUpdateEvent(result=" + result + ')';
    }
}
