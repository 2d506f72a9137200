/*
 * Defines the two events a profile screen can receive: a toast text and a loaded user profile.
 * Each is a value type whose equality, hash and string form depend only on its single field.
 */
package app.profile;

import com.garrivik.milestone.models.response.UserProfileModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ProfileEvent{
    private ProfileEvent(){}

    /**
     * Reaches the private constructor; the marker argument is ignored, and both nested events pass
     * null for it.
     */
    public ProfileEvent(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ShowToastMessage extends ProfileEvent {
        @NotNull
        private final String message;

        public ShowToastMessage(@NotNull String message) {
            super(null);
            // Rejects a null message with an exception, which lets hashCode call
            // message.hashCode() without a null check.
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        @NotNull
        public final String getMessage() {
            return this.message;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowToastMessage)) {
                return false;
            }
            ShowToastMessage that = (ShowToastMessage) other;
            // Two toasts are equal when their message strings are equal, so repeated identical
            // messages compare equal, and hashCode agrees because it hashes the same string.
            if (!Intrinsics.areEqual(this.message, that.message)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.message.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            // For message "Saved" this yields ShowToastMessage(message=Saved).
            return "ShowToastMessage(message=" + this.message + ')';
        }
    }

    public static final class OnUserProfile extends ProfileEvent {
        @NotNull
        private final UserProfileModel userProfileModel;

        public OnUserProfile(@NotNull UserProfileModel userProfileModel) {
            super(null);
            Intrinsics.checkNotNullParameter(userProfileModel, "userProfileModel");
            this.userProfileModel = userProfileModel;
        }

        @NotNull
        public final UserProfileModel getUserProfileModel() {
            return this.userProfileModel;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnUserProfile)) {
                return false;
            }
            OnUserProfile that = (OnUserProfile) other;
            // Equality delegates to UserProfileModel.equals, so it is value-based only if that
            // class defines equals; hashCode likewise uses that model's hashCode.
            if (!Intrinsics.areEqual(this.userProfileModel, that.userProfileModel)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.userProfileModel.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "OnUserProfile(userProfileModel=" + this.userProfileModel + ')';
        }
    }
}
