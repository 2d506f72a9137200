/*
 * Carries one boolean flag, read through isEmptyAvailable. Equality and hashing depend only on
 * that flag, so every instance falls into one of two equality groups.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnMandatoryCustomAttributesEvent {
    private final boolean isEmptyAvailable;

    public OnMandatoryCustomAttributesEvent(boolean isEmptyAvailable) {
        this.isEmptyAvailable = isEmptyAvailable;
    }

    public final boolean isEmptyAvailable() {
        return this.isEmptyAvailable;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof OnMandatoryCustomAttributesEvent)) {
            return false;
        } else {
            OnMandatoryCustomAttributesEvent other = (OnMandatoryCustomAttributesEvent) o;
            return this.isEmptyAvailable == other.isEmptyAvailable;
        }
    }

    @Override
    public int hashCode() {
        // Uses 1 for true and 0 for false instead of Boolean.hashCode. This stays consistent with
        // equals because equal flags always give equal hashes.
        return this.isEmptyAvailable ? 1 : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "OnMandatoryCustomAttributesEvent(isEmptyAvailable=" + this.isEmptyAvailable + ")";
    }
}
