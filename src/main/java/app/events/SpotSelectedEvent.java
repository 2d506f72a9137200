/*
 * Carries a selected Spot together with its id, which is read once from the spot in the
 * constructor.
 */
package app.events;

import com.garrivik.milestone.core.spot.models.Spot;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class SpotSelectedEvent {
    @NotNull
    private Spot spot;
    @NotNull
    private String spotId;

    public SpotSelectedEvent(@NotNull Spot spot) {
        Intrinsics.checkNotNullParameter(spot, "spot");
        this.spot = spot;
        // spotId is captured here, so getSpotId keeps returning this value even if the spot later
        // reports a different id.
        this.spotId = spot.getId();
    }


    @NotNull
    public final String getSpotId() {
        return spotId;
    }


    @NotNull
    public final Spot getSpot() {
        return spot;
    }
}
