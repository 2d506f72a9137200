/*
 * Carries one required userId string. Equality, hash and text form all come from that string
 * alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchUserProfileEvent {
    @NotNull
    private final String userId;

    public LaunchUserProfileEvent(@NotNull String userId) {
        // The null check up front lets hashCode call userId.hashCode() without a guard.
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof LaunchUserProfileEvent)) return false;

        LaunchUserProfileEvent other = (LaunchUserProfileEvent) o;
        // Two events holding equal id strings compare equal even when they are distinct objects.
        if (!Intrinsics.areEqual(userId, other.userId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return userId.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "LaunchUserProfileEvent(userId=" + userId + ')';
    }
}
