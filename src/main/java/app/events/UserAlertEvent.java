/*
 * Event carrying a non-null list of alerts and an optional start id; equality, hash and text form
 * use both fields.
 */
package app.events;

import com.garrivik.milestone.alert.model.UserAlert;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class UserAlertEvent {
    @NotNull
    private final List<UserAlert> alerts;
    @Nullable
    private final String startId;

    public UserAlertEvent(@NotNull List<UserAlert> alerts, @Nullable String startId) {
        Intrinsics.checkNotNullParameter(alerts, "alerts");
        // The list is stored by reference and may be empty; only startId may be null.
        this.alerts = alerts;
        this.startId = startId;
    }

    @NotNull
    public final List<UserAlert> getAlerts() {
        return alerts;
    }

    @Nullable
    public final String getStartId() {
        return startId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UserAlertEvent)) return false;
        UserAlertEvent that = (UserAlertEvent) o;
        // List equality is element-wise and in order, so the same alerts in another order give
        // unequal events.
        if (!Objects.equals(alerts, that.alerts)) return false;
        return Objects.equals(startId, that.startId);
    }

    @Override
    public int hashCode() {
        int result = alerts.hashCode();
        // For example, alerts hash 3 with a null startId gives 31 × 3 + 0 = 93.
        result = 31 * result + (startId != null ? startId.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "UserAlertEvent(alerts=" + alerts + ", startId=" + startId + ")";
    }
}
