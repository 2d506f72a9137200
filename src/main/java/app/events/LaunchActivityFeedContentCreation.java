/*
 * Wraps a non-null Android Bundle, and equals, hashCode and toString all delegate to it.
 */
package app.events;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchActivityFeedContentCreation {
    @NotNull
    private final Bundle bundle;

    public LaunchActivityFeedContentCreation(@NotNull Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.bundle = bundle;
    }

    @NotNull
    public final Bundle getBundle() {
        return bundle;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof LaunchActivityFeedContentCreation) {
                LaunchActivityFeedContentCreation other = (LaunchActivityFeedContentCreation) o;
                // Bundle does not override equals, so two events are equal only when they hold the
                // same Bundle instance, not merely equal contents.
                if (Intrinsics.areEqual(this.bundle, other.bundle)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // For the same reason, the hash comes from the Bundle's identity rather than its contents.
        return this.bundle.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LaunchActivityFeedContentCreation(bundle=" + this.bundle + ")";
    }
}
