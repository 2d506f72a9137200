/*
 * Pairs a required SponsoredData with an int index, both read through getters. There is no equals
 * override, so instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.SponsoredData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SponsoredDataEvent {
    @NotNull
    private SponsoredData sponsoredData;
    private int index;

    public SponsoredDataEvent(@NotNull SponsoredData sponsoredData, int index) {
        // A null sponsoredData throws here; the index is stored as given, with no range check.
        Intrinsics.checkNotNullParameter(sponsoredData, "sponsoredData");
        this.sponsoredData = sponsoredData;
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    @NotNull
    public final SponsoredData getSponsoredData() {
        return sponsoredData;
    }
}
