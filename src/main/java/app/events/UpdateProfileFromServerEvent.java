/*
 * Carries a user profile model, which must be non-null, and makes two events equal exactly when
 * their models are equal.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.response.UserProfileModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateProfileFromServerEvent {
    @NotNull
    private UserProfileModel userProfileModel;

    @NotNull
    public final UserProfileModel getUserProfileModel() {
        return this.userProfileModel;
    }

    public UpdateProfileFromServerEvent(@NotNull UserProfileModel userProfileModel) {
        // A null model throws at once; with no setter, the field keeps this first value.
        Intrinsics.checkNotNullParameter(userProfileModel, "userProfileModel");
        this.userProfileModel = userProfileModel;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateProfileFromServerEvent)) {
            return false;
        }

        UpdateProfileFromServerEvent updateProfileFromServerEvent = (UpdateProfileFromServerEvent)other;
        // Compares null-safely through Intrinsics.areEqual, which falls back to the model's
        // equals.
        if (!Intrinsics.areEqual(this.userProfileModel, updateProfileFromServerEvent.userProfileModel)) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "UpdateProfileFromServerEvent(userProfileModel=" + this.userProfileModel + ')';
    }

    @Override
    public int hashCode() {
        // Returns the model's hash directly, matching equals, which uses nothing else.
        return this.userProfileModel.hashCode();
    }
}
