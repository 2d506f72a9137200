/*
 * Event carrying a single int named lastFirstVisibleItem, compared and hashed by its value.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StickyFeedsPaginationEvent {
    private final int lastFirstVisibleItem;

    public StickyFeedsPaginationEvent(int lastFirstVisibleItem) {
        // Any int is stored, so a negative value such as -1 passes through unchanged.
        this.lastFirstVisibleItem = lastFirstVisibleItem;
    }

    public final int getLastFirstVisibleItem() {
        return lastFirstVisibleItem;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof StickyFeedsPaginationEvent)) return false;
        StickyFeedsPaginationEvent that = (StickyFeedsPaginationEvent) o;
        return lastFirstVisibleItem == that.lastFirstVisibleItem;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself; for example, 12 hashes to 12.
        return Integer.hashCode(lastFirstVisibleItem);
    }

    @NotNull
    @Override
    public String toString() {
        return "StickyFeedsPaginationEvent(lastFirstVisibleItem=" + lastFirstVisibleItem + ")";
    }
}
