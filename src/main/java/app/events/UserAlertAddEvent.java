/*
 * Event that may carry one user alert, possibly null, compared and hashed by value.
 */
package app.events;

import com.garrivik.milestone.alert.model.UserAlert;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAlertAddEvent {
    @Nullable
    private final UserAlert userAlert;

    /**
     * There is no null check, so callers of getUserAlert must be ready for null.
     */
    public UserAlertAddEvent(@Nullable UserAlert userAlert) {
        this.userAlert = userAlert;
    }

    @Nullable
    public final UserAlert getUserAlert() {
        return userAlert;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UserAlertAddEvent)) return false;
        UserAlertAddEvent that = (UserAlertAddEvent) o;
        return Objects.equals(userAlert, that.userAlert);
    }

    @Override
    public int hashCode() {
        // A null alert hashes to 0, and two events that both hold null are equal.
        return (userAlert != null) ? userAlert.hashCode() : 0;
    }

    @NotNull
    @Override
    public String toString() {
        return "UserAlertAddEvent(userAlert=" + userAlert + ")";
    }
}
