/*
 * Carries whether a settings update succeeded, as a value object whose equality and hash depend on
 * that flag alone.
 */
package app.notifications.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSettingsUpdateEvent {
  private final boolean success;

  public NotificationSettingsUpdateEvent(boolean success) {
    this.success = success;
  }

  public final boolean isSuccess() {
    return this.success;
  }

  @NotNull
  public String toString() {
    return "NotificationSettingsUpdateEvent(success=" + this.success + ")";
  }

  public int hashCode() {
    // A true flag hashes to 1 and a false flag to 0.
    return this.success ? 1 : 0;
  }

  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof NotificationSettingsUpdateEvent)) {
      return false;
    } else {
      NotificationSettingsUpdateEvent that = (NotificationSettingsUpdateEvent)other;
      return this.success == that.success;
    }
  }
}
