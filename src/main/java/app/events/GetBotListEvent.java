/*
 * Delivers a list of SpotBotInfo entries. The constructor accepts a list of any SpotBotInfo
 * subtype and keeps it. equals and hashCode delegate to the list, so two events match when their
 * lists hold equal elements in the same order.
 */
package app.events;

import com.garrivik.milestone.bramerio.models.SpotBotInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GetBotListEvent {
    @NotNull
    private final List<SpotBotInfo> spotBotInfoList;

    public GetBotListEvent(@NotNull List<? extends SpotBotInfo> spotBotInfoList) {
        Intrinsics.checkNotNullParameter(spotBotInfoList, "spotBotInfoList");
        // The cast only changes the static type. The same list object is stored, so later changes
        // made through the caller's reference are visible through getSpotBotInfoList.
        this.spotBotInfoList = (List<SpotBotInfo>) spotBotInfoList;
    }


    @NotNull
    public final List<SpotBotInfo> getSpotBotInfoList() {
        return spotBotInfoList;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof GetBotListEvent)) return false;

        GetBotListEvent other = (GetBotListEvent) o;
        if (!Intrinsics.areEqual(spotBotInfoList, other.spotBotInfoList)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return spotBotInfoList.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "GetBotListEvent(spotBotInfoList=" + spotBotInfoList + ')';
    }
}
