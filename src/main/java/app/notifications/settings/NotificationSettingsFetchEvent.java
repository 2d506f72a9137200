/*
 * Wraps the outcome of a settings fetch as a value object holding a response, an error, or either
 * left null. equals and hashCode compare both fields with null-safe checks.
 */
package app.notifications.settings;

import com.garrivik.milestone.models.SCError;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSettingsFetchEvent {

    @Nullable
    private final  NotificationSettingsResponse response;

    @Nullable
    private final SCError error;

    /**
     * Neither argument is checked, so an event may hold both values or neither.
     */
    public NotificationSettingsFetchEvent(@Nullable NotificationSettingsResponse response, @Nullable SCError error) {
        this.response = response;
        this.error = error;
    }

    @Nullable
    public final SCError getError() {
        return this.error;
    }

    @Nullable
    public final NotificationSettingsResponse getResponse() {
        return response;
    }

    @NotNull
    public String toString() {
        NotificationSettingsResponse currentResponse = response;
        SCError currentError = this.error;
        return "NotificationSettingsFetchEvent(notificationSettingsResponse=" + currentResponse + ", error=" + currentError + ")";
    }

    public int hashCode() {
        // A null field adds 0, so an event with both fields null hashes to 0. Otherwise the result
        // is responseHash * 31 + errorHash.
        int responseHash = response == null ? 0 : response.hashCode();
        int result = responseHash * 31;
        SCError currentError = this.error;
        return result + (currentError == null ? 0 : currentError.hashCode());
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof app.notifications.settings.NotificationSettingsFetchEvent)) {
            return false;
        } else {
            app.notifications.settings.NotificationSettingsFetchEvent that = (app.notifications.settings.NotificationSettingsFetchEvent)other;
            if (!Intrinsics.areEqual(response, that.response)) {
                return false;
            } else if (!Intrinsics.areEqual(this.error, that.error)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
