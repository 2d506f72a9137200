/*
 * Carries an int fragment type and treats two events as equal exactly when the types match.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScrollToTopEvent {
    private final int fragmentType;

    public final int getFragmentType() {
        return this.fragmentType;
    }

    /**
     * Accepts any int; no range is checked.
     */
    public ScrollToTopEvent(int fragmentType) {
        super();
        this.fragmentType = fragmentType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScrollToTopEvent)) {
            return false;
        }

        ScrollToTopEvent scrollToTopEvent = (ScrollToTopEvent)other;
        return this.fragmentType == scrollToTopEvent.fragmentType;
    }

    @NotNull
    @Override
    public String toString() {
        return "ScrollToTopEvent(fragmentType=" + this.fragmentType + ')';
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so type 3 hashes to 3 and equal types give
        // equal hashes.
        return Integer.hashCode(this.fragmentType);
    }
}
