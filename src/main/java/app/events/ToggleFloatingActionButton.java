/*
 * Carries one show flag set at construction. Two instances are equal exactly when their flags
 * match, and the hash is 1 for true and 0 for false.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToggleFloatingActionButton {
    private final boolean show;

    public ToggleFloatingActionButton(boolean show) {
        this.show = show;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ToggleFloatingActionButton)) return false;

        ToggleFloatingActionButton other = (ToggleFloatingActionButton) o;
        if (show != other.show) return false;
        return true;
    }


    @Override
    public int hashCode() {
        // Only two hash values are possible, matching the two states that equals distinguishes.
        return show ? 1 : 0;
    }


    @Override
    @NotNull
    public String toString() {
        return "ToggleFloatingActionButton(show=" + show + ')';
    }
}
