/*
 * Pairs a Fragment with its tab title as an immutable value. Equality and hashing cover both
 * fields, so two instances match only when fragment and title are both equal.
 */
package app.tabs;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentDetails {
    @NotNull
    private final Fragment fragment;
    @NotNull
    private final String title;

    public FragmentDetails(@NotNull Fragment fragment, @NotNull String title) {
        super();
        this.fragment = fragment;
        this.title = title;
    }

    @NotNull
    public final Fragment getFragment() {
        return this.fragment;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    @Override
    @NotNull
    public String toString() {
        return "FragmentDetails(fragment=" + this.fragment + ", title=" + this.title + ")";
    }

    @Override
    public int hashCode() {
        int fragmentHash = this.fragment.hashCode();
        // Combines both field hashes with the usual 31 multiplier; e.g. a fragment hash of 2 and a
        // title hash of 5 give 2 * 31 + 5 = 67.
        return fragmentHash * 31 + this.title.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Same reference returns true at once; otherwise another FragmentDetails must match on
        // fragment and title through Intrinsics.areEqual.
        if (this != other) {
            if (other instanceof FragmentDetails) {
                FragmentDetails details = (FragmentDetails)other;
                if (Intrinsics.areEqual(this.fragment, details.fragment) && Intrinsics.areEqual(this.title, details.title)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
