/*
 * An immutable holder for a location: latitude and longitude as doubles, plus a required address
 * and title. It defines no equals or hashCode, so instances compare by identity.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying location data
 */


public final class LocationInfo {

    @NotNull
    private final String address;

    @NotNull
    private final String title;

    private final double latitude;

    private final double longitude;

    @NotNull
    public final String getAddress() {
        return this.address;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Coordinates are stored without range checks; only address and title are null-checked.
     */
    public LocationInfo(double latitude, double longitude, @NotNull String address, @NotNull String title) {
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(title, "title");
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.title = title;
    }
}
