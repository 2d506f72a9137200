/*
 * Immutable event wrapping one required SpotAdminDetail, exposed by a getter; equals, hashCode and
 * toString each delegate to that object.
 */
package app.events;

import com.garrivik.milestone.core.spot.models.SpotAdminDetail;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnSpotAdminDetailSuccessEvent {

    @NotNull
    private final SpotAdminDetail spotAdminDetail;

    public OnSpotAdminDetailSuccessEvent(@NotNull SpotAdminDetail spotAdminDetail) {
        // A null detail throws here, so hashCode can dereference the field unguarded.
        Intrinsics.checkNotNullParameter(spotAdminDetail, "spotAdminDetail");
        this.spotAdminDetail = spotAdminDetail;
    }

    @NotNull
    public final SpotAdminDetail getSpotAdminDetail() {
        return spotAdminDetail;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnSpotAdminDetailSuccessEvent)) {
            return false;
        }
        OnSpotAdminDetailSuccessEvent other = (OnSpotAdminDetailSuccessEvent) o;
        // Equality is only as deep as SpotAdminDetail's own equals. If that type keeps identity
        // equality, two events match only when they share the same instance.
        if (!Intrinsics.areEqual(spotAdminDetail, other.spotAdminDetail)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return spotAdminDetail.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "OnSpotAdminDetailSuccessEvent(spotAdminDetail=" + spotAdminDetail + ")";
    }
}
