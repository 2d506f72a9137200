/*
 * Defines the closed set of one-shot UI events that the profile view model posts to its observers.
 * They cover upload jobs for a new profile picture, busy-state toggles for the submit button,
 * retry prompts, the loaded profile, update success, and validation or server errors tied to a
 * field. The private constructor and the sealed parent keep every subtype nested here, so a
 * consumer can branch over a fixed list. Events that carry data hold final fields set once in the
 * constructor. Most of them define value equality over those fields, while upload, retry and the
 * two singletons compare by identity.
 */
package app.userprofile;

import com.garrivik.milestone.core.spot.models.CustomFieldDetails;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.PickedMedia;

/**
 * With no permits clause, the permitted subclasses are those declared in this compilation unit,
 * which are all the nested classes below.
 */
public abstract sealed class ProfileUiEvent {

    /**
     * Carries a ready-built upload job for the new profile picture; it keeps Object's identity
     * equality, so two events holding the same model are still unequal.
     */
    public static final class UploadImage extends ProfileUiEvent {
        @NotNull private final FileUploaderModel fileUploaderModel;
        public UploadImage(@NotNull FileUploaderModel fileUploaderModel) {
            super();
            this.fileUploaderModel = fileUploaderModel;
        }

        @NotNull
        public final FileUploaderModel getFileUploaderModel() { return fileUploaderModel; }
    }
    /**
     * Turns the submit button's busy state on or off; the view model posts true when submission
     * starts and false after validation fails or an update outcome arrives.
     */
    public static final class ShowButtonProgress extends ProfileUiEvent {
        private final boolean inProgress;
        public ShowButtonProgress(boolean inProgress) {
            super();
            this.inProgress = inProgress;
        }

        public final boolean isInProgress() { return inProgress; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof ShowButtonProgress)) return false;
            return inProgress == ((ShowButtonProgress) o).inProgress;
        }

        @Override
        public int hashCode() { return inProgress ? 1 : 0; }

        @Override
        @NotNull
        public String toString() { return "ShowButtonProgress(inProgress=" + inProgress + ")"; }
    }

    /**
     * Posted only when a failed picture scan supplies a non-null message; it compares by identity
     * like UploadImage.
     */
    public static final class ShowRetryUpload extends ProfileUiEvent {
        @NotNull
        private final ShowRetryUploadPost showRetryUploadPost;
        public ShowRetryUpload(@NotNull ShowRetryUploadPost showRetryUploadPost) {
            this.showRetryUploadPost = showRetryUploadPost;
        }

        @NotNull
        public final ShowRetryUploadPost getShowRetryUploadPost() { return showRetryUploadPost; }
    }

    /**
     * Delivers the profile fetched from the server, posted after it has been saved to the
     * repository.
     */
    public static final class OnUserProfile extends ProfileUiEvent {
        @NotNull private final UserProfileModel userProfile;

        public OnUserProfile(@NotNull UserProfileModel userProfileModel) {
            this.userProfile = userProfileModel;
        }

        @NotNull
        public final UserProfileModel getUserProfile() { return userProfile; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnUserProfile)) return false;
            return Objects.equals(userProfile, ((OnUserProfile) o).userProfile);
        }

        @Override
        public int hashCode() { return userProfile.hashCode(); }

        @Override
        @NotNull
        public String toString() { return "OnUserProfile(userProfileModel=" + userProfile + ")"; }

    }

    /**
     * Stateless success signal exposed as one shared instance; the private constructor blocks
     * other instances, so an identity check against instance is enough.
     */
    public static final class ProfileUpdateSuccess extends ProfileUiEvent {
        @NotNull public static final ProfileUpdateSuccess instance = new ProfileUpdateSuccess();
        private ProfileUpdateSuccess() { }
    }
    /**
     * Posted when a name is required but empty; a single shared instance like
     * ProfileUpdateSuccess.
     */
    public static final class EmptyNameError extends ProfileUiEvent {
        @NotNull public static final EmptyNameError instance = new EmptyNameError();
        private EmptyNameError() {}
    }
    /**
     * Signals a required custom field left empty; carrying the field lets the UI mark that
     * specific input.
     */
    public static final class EmptyField extends ProfileUiEvent {
        @NotNull private final CustomFieldDetails customField;
        public EmptyField(@NotNull CustomFieldDetails customFieldDetails) {
            this.customField = customFieldDetails;
        }

        @NotNull
        public final CustomFieldDetails getCustomField() { return customField; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof EmptyField)) return false;
            return Objects.equals(customField, ((EmptyField) o).customField);
        }

        @Override
        public int hashCode() { return customField.hashCode(); }

        @Override
        @NotNull
        public String toString() { return "EmptyField(customFieldDetails=" + customField + ")"; }
    }

    /**
     * Posted for an EMAIL field whose non-empty value fails the mail check.
     */
    public static final class InvalidEmail extends ProfileUiEvent {
        @NotNull private final CustomFieldDetails customField;
        public InvalidEmail(@NotNull CustomFieldDetails customFieldDetails) {
            this.customField = customFieldDetails;
        }

        @NotNull
        public final CustomFieldDetails getCustomField() { return customField; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof InvalidEmail)) return false;
            return Objects.equals(customField, ((InvalidEmail) o).customField);
        }

        @Override
        public int hashCode() { return customField.hashCode(); }

        @Override
        @NotNull
        public String toString() { return "InvalidEmail(customFieldDetails=" + customField + ")"; }
    }

    /**
     * Posted for a MOBILE field that starts with '+' yet fails the number check.
     */
    public static final class InvalidMobile extends ProfileUiEvent {
        @NotNull private final CustomFieldDetails customField;
        public InvalidMobile(@NotNull CustomFieldDetails customFieldDetails) {
            this.customField = customFieldDetails;
        }

        @NotNull
        public final CustomFieldDetails getCustomField() { return customField; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof InvalidMobile)) return false;
            return Objects.equals(customField, ((InvalidMobile) o).customField);
        }

        @Override
        public int hashCode() { return customField.hashCode(); }

        @Override
        @NotNull
        public String toString() { return "InvalidMobile(customFieldDetails=" + customField + ")"; }
    }

    /**
     * Posted for a MOBILE field whose value lacks a leading '+'; this check runs first, so such a
     * value never also yields InvalidMobile.
     */
    public static final class MissingPlusMobile extends ProfileUiEvent {
        @NotNull private final CustomFieldDetails customField;
        public MissingPlusMobile(@NotNull CustomFieldDetails customFieldDetails) {
            this.customField = customFieldDetails;
        }

        @NotNull
        public final CustomFieldDetails getCustomField() { return customField; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof MissingPlusMobile)) return false;
            return Objects.equals(customField, ((MissingPlusMobile) o).customField);
        }

        @Override
        public int hashCode() { return customField.hashCode(); }

        @Override
        @NotNull
        public String toString() { return "MissingPlusMobile(customFieldDetails=" + customField + ")"; }
    }

    /**
     * Relays the picked media received from the event bus unchanged.
     */
    public static final class OnPictureCropped extends ProfileUiEvent {
        @NotNull private final PickedMedia event;
        public OnPictureCropped(@NotNull PickedMedia event) {
            this.event = event;
        }

        @NotNull
        public final PickedMedia getEvent() { return event; }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnPictureCropped)) return false;
            return Objects.equals(event, ((OnPictureCropped) o).event);
        }

        @Override
        public int hashCode() { return event.hashCode(); }

        @Override
        @NotNull
        public String toString() { return "OnPictureCropped(event=" + event + ")"; }
    }

    /**
     * Carries a server-side rejection with the id of the field it concerns and the message to
     * show.
     */
    public static final class OnServerError extends ProfileUiEvent {
        @NotNull private final String fieldId;
        @NotNull private final String message;

        public OnServerError(@NotNull String fieldId, @NotNull String message) {
            this.fieldId = fieldId;
            this.message = message;
        }

        @NotNull
        public final String getFieldId() {
            return fieldId;
        }

        @NotNull
        public final String getMessage() {
            return message;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnServerError)) return false;
            OnServerError other = (OnServerError) o;
            return Objects.equals(fieldId, other.fieldId) && Objects.equals(message, other.message);
        }

        @Override
        public int hashCode() {
            // Combines both fields as 31 times the fieldId hash plus the message hash; for example
            // fieldId "a" (hash 97) and message "b" (hash 98) give 97 * 31 + 98 = 3105, and large
            // values wrap silently in int arithmetic.
            return fieldId.hashCode() * 31 + message.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "OnServerError(fieldId=" + fieldId + ", message=" + message + ")";
        }

    }

    /**
     * Private, so only the nested classes can call it as their super constructor.
     */
    private ProfileUiEvent() {
    }
}
