/*
 * Wraps a non-null user profile model so it can be passed as one value, with equals, hashCode and
 * toString delegated to that model.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.response.UserProfileModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateProfileDetailEvent {
    @NotNull
    private UserProfileModel userProfileModel;

    @NotNull
    public final UserProfileModel getUserProfileModel() {
        return this.userProfileModel;
    }

    public UpdateProfileDetailEvent(@NotNull UserProfileModel userProfileModel) {
        // Null is rejected here, so the getter never returns null.
        Intrinsics.checkNotNullParameter(userProfileModel, "userProfileModel");
        this.userProfileModel = userProfileModel;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UpdateProfileDetailEvent)) {
            return false;
        }

        UpdateProfileDetailEvent updateProfileDetailEvent = (UpdateProfileDetailEvent)other;
        // Compares by the model's equals, so two events built from equal models are equal.
        if (!Intrinsics.areEqual(this.userProfileModel, updateProfileDetailEvent.userProfileModel)) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "UpdateProfileDetailEvent(userProfileModel=" + this.userProfileModel + ')';
    }

    @Override
    public int hashCode() {
        // Returns the model's hash as is, in step with equals.
        return this.userProfileModel.hashCode();
    }
}
