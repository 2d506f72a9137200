/*
 * Wraps a non-null Android Bundle, and equals, hashCode and toString all delegate to it.
 */
package app.events;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SCHelperEventData {
    @NotNull
    private final Bundle bundle;

    public SCHelperEventData(@NotNull Bundle bundle) {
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
            if (o instanceof SCHelperEventData) {
                SCHelperEventData other = (SCHelperEventData) o;
                // Bundle does not override equals, so two events are equal only when they share
                // the same Bundle instance.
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
        // For the same reason, the hash is identity-based rather than content-based.
        return this.bundle.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "SCHelperEventData(bundle=" + this.bundle + ")";
    }
}
