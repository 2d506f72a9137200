/*
 * Carries a single int update type, compared by value, with the type itself as the hash.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StartAppUpdate {
    private final int updateType;

    public final int getUpdateType() {
        return this.updateType;
    }

    /**
     * Accepts any int; the type is not checked against any set of known values.
     */
    public StartAppUpdate(int updateType) {
        super();
        this.updateType = updateType;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartAppUpdate)) {
            return false;
        }

        StartAppUpdate startAppUpdate = (StartAppUpdate)other;
        return this.updateType == startAppUpdate.updateType;
    }

    @NotNull
    @Override
    public String toString() {
        return "StartAppUpdate(updateType=" + this.updateType + ')';
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int unchanged, so type 1 hashes to 1 and equal types give
        // equal hashes.
        return Integer.hashCode(this.updateType);
    }
}
