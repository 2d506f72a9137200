/*
 * Wraps a required Android Bundle; equals, hashCode and toString all delegate to that Bundle.
 */
package app.events;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchGroupFeedContentCreation {
    @NotNull
    private final Bundle bundle;

    public LaunchGroupFeedContentCreation(@NotNull Bundle bundle) {
        // A null bundle throws here, which keeps hashCode free of null checks.
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.bundle = bundle;
    }

    @NotNull
    public final Bundle getBundle() {
        return bundle;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LaunchGroupFeedContentCreation)) {
            return false;
        }
        LaunchGroupFeedContentCreation other = (LaunchGroupFeedContentCreation) o;
        // Bundle does not override equals, so two events compare equal only when they share the
        // same Bundle instance, even if their contents match.
        if (!Intrinsics.areEqual(bundle, other.bundle)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return bundle.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LaunchGroupFeedContentCreation(bundle=" + bundle + ")";
    }
}
