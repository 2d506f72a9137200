/*
 * Event carrying one int tab type, with value equality, so two events built with the same tab
 * compare equal and hash alike.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BottomNavDoubleClickEvent {
    private final int tabType;

    public BottomNavDoubleClickEvent(int tabType) {
        this.tabType = tabType;
    }

    public final int getTabType() {
        return tabType;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof BottomNavDoubleClickEvent)) return false;
        BottomNavDoubleClickEvent that = (BottomNavDoubleClickEvent) o;
        return tabType == that.tabType;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so a tabType of 3 hashes to 3 and equal events
        // always share a hash.
        return Integer.hashCode(tabType);
    }

    @NotNull
    @Override
    public String toString() {
        return "BottomNavDoubleClickEvent(tabType=" + tabType + ")";
    }
}
