/*
 * Carries one int count, read through getCount. Equals and hashCode use only that count.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PendingMemberCountSuccessEvent {
    private final int count;

    /**
     * The count has no range check, so zero or negative values are stored as given.
     */
    public PendingMemberCountSuccessEvent(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof PendingMemberCountSuccessEvent)) {
            return false;
        } else {
            PendingMemberCountSuccessEvent other = (PendingMemberCountSuccessEvent) o;
            return this.count == other.count;
        }
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so a count of 7 hashes to 7.
        return Integer.hashCode(this.count);
    }

    @Override
    @NotNull
    public String toString() {
        return "PendingMemberCountSuccessEvent(count=" + this.count + ")";
    }
}
