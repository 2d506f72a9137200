/*
 * Event carrying one forced flag, compared and hashed by its value.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FlexibleAppUpdateEvent {
    private boolean forced;

    public FlexibleAppUpdateEvent(boolean forced) {
        this.forced = forced;
    }

    public final boolean isForced() {
        return forced;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof FlexibleAppUpdateEvent)) return false;
        FlexibleAppUpdateEvent that = (FlexibleAppUpdateEvent) o;
        return forced == that.forced;
    }

    @Override
    public int hashCode() {
        // Equal events hash alike: true gives 1 and false gives 0.
        return forced ? 1 : 0;
    }

    @NotNull
    @Override
    public String toString() {
        // The flag prints under the name isForced.
        return "FlexibleAppUpdateEvent(isForced=" + forced + ")";
    }
}
