/*
 * Event carrying one non-null search string; equality and hash are taken from that string's
 * contents.
 */
package app.events;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchSearchEvent {
    @NotNull
    private final String searchText;

    public LaunchSearchEvent(@NotNull String searchText) {
        Intrinsics.checkNotNullParameter(searchText, "searchText");
        // Only null is rejected here; any non-null text, of any length, is stored as given.
        this.searchText = searchText;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LaunchSearchEvent)) return false;
        LaunchSearchEvent that = (LaunchSearchEvent) o;
        return Objects.equals(searchText, that.searchText);
    }

    @Override
    public int hashCode() {
        // The constructor check guarantees a non-null string, so this needs no null branch.
        return searchText.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "LaunchSearchEvent(searchText=" + searchText + ")";
    }
}
