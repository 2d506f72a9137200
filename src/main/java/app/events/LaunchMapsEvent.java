/*
 * Immutable pair of optional latitude and longitude strings with value equality. The no-argument
 * constructor yields both null through the mask constructor, and no getters expose the fields.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchMapsEvent {
    @Nullable
    private final String latitude;
    @Nullable
    private final String longitude;

    public LaunchMapsEvent(@Nullable String latitude, @Nullable String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LaunchMapsEvent(String latitude, String longitude, int mask, DefaultConstructorMarker marker) {
        // Mask bits pick defaults: bit 1 nulls latitude and bit 2 nulls longitude. So mask 3 from
        // the empty constructor discards both inputs.
        this((mask & 1) != 0 ? null : latitude, (mask & 2) != 0 ? null : longitude);
    }

    public LaunchMapsEvent() {
        this(null, null, 3, null);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LaunchMapsEvent)) {
            return false;
        }
        LaunchMapsEvent other = (LaunchMapsEvent) o;
        if (!Intrinsics.areEqual(latitude, other.latitude)) {
            return false;
        }
        if (!Intrinsics.areEqual(longitude, other.longitude)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String latitude = this.latitude;
        // Null coordinates count as 0. A null latitude with a longitude hashing to 4 gives 0*31+4
        // = 4, the same as any event with that longitude and no latitude.
        int hash = (latitude == null ? 0 : latitude.hashCode()) * 31;
        String longitude = this.longitude;
        return hash + (longitude != null ? longitude.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "LaunchMapsEvent(latitude=" + latitude + ", longitude=" + longitude + ")";
    }
}
