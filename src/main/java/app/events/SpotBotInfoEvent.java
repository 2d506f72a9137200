/*
 * Pairs a required SpotBotInfo with an int index, each exposed through a getter. Without an equals
 * override, instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.bramerio.models.SpotBotInfo;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SpotBotInfoEvent {
    @NotNull
    private SpotBotInfo spotBotInfo;
    private int index;

    public SpotBotInfoEvent(@NotNull SpotBotInfo spotBotInfo, int index) {
        // Only spotBotInfo is null-checked; any int, including a negative one, is stored as the
        // index.
        Intrinsics.checkNotNullParameter(spotBotInfo, "spotBotInfo");
        this.spotBotInfo = spotBotInfo;
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    @NotNull
    public final SpotBotInfo getSpotBotInfo() {
        return spotBotInfo;
    }
}
