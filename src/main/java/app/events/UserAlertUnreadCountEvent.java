/*
 * Event carrying one int unread count, compared and hashed by value.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserAlertUnreadCountEvent {
    private final int unreadCount;

    public UserAlertUnreadCountEvent(int unreadCount) {
        // There is no range check, so a negative count is stored as given.
        this.unreadCount = unreadCount;
    }

    public final int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UserAlertUnreadCountEvent)) return false;
        UserAlertUnreadCountEvent that = (UserAlertUnreadCountEvent) o;
        return unreadCount == that.unreadCount;
    }

    @Override
    public int hashCode() {
        // The hash equals the count itself; for example, 5 hashes to 5.
        return Integer.hashCode(unreadCount);
    }

    @NotNull
    @Override
    public String toString() {
        return "UserAlertUnreadCountEvent(unreadCount=" + unreadCount + ")";
    }
}
