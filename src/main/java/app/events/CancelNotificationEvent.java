/*
 * Event naming one notification id; equality and hashing follow that id string alone, so two
 * events built from equal strings behave as the same key in a map or set.
 */
package app.events;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class CancelNotificationEvent {
    @NotNull
    private final String notificationId;

    public CancelNotificationEvent(@NotNull String notificationId) {
        // A null id fails here, which is what lets hashCode call notificationId.hashCode() without
        // a null guard.
        Intrinsics.checkNotNullParameter(notificationId, "notificationId");
        this.notificationId = notificationId;
    }

    @NotNull
    public final String getNotificationId() {
        return notificationId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof CancelNotificationEvent)) return false;
        CancelNotificationEvent that = (CancelNotificationEvent) o;
        // Objects.equals compares the string contents, not the references.
        return Objects.equals(notificationId, that.notificationId);
    }

    @Override
    public int hashCode() {
        return notificationId.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "CancelNotificationEvent(notificationId=" + notificationId + ")";
    }
}
