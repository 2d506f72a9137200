/*
 * Event carrying a non-null loaded Spot. Equality and hashing delegate entirely to that Spot's own
 * equals and hashCode.
 */
package app.events;

import com.garrivik.milestone.core.spot.models.Spot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SpotDetailLoadedEvent {

    public SpotDetailLoadedEvent(@NotNull Spot spot) {
        super();
        Intrinsics.checkNotNullParameter(spot, "spot");
        this.spot = spot;
    }

    @NotNull
    public final Spot getSpot() {
        return this.spot;
    }

    @NotNull
    @Override
    public String toString() {
        // The printed label omits the "Event" suffix, unlike the class name.
        return "SpotDetailLoaded(spot=" + this.spot + ')';
    }

    @Override
    public int hashCode() {
        return this.spot.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof SpotDetailLoadedEvent)) return false;
        SpotDetailLoadedEvent that = (SpotDetailLoadedEvent)other;
        if (!Intrinsics.areEqual(this.spot, that.spot)) return false;
        return true;
    }

    private final Spot spot;
}
