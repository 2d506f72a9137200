/*
 * Maps the top-level settings reply from JSON: the list under "notificationSettings", holding one
 * NotificationSettingsGroup per entry. Equality and hashing delegate to that list.
 */
package app.notifications.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSettingsResponse {
  @SerializedName("notificationSettings")
  @NotNull
  private ArrayList<NotificationSettingsGroup> notificationSettings;

  public NotificationSettingsResponse(ArrayList<NotificationSettingsGroup> notificationSettings) {
    this.notificationSettings = notificationSettings;
  }

  public NotificationSettingsResponse() {
    // Mask 1 replaces the list with a fresh empty one. Since Gson uses this constructor, a reply
    // without the key still yields an empty list instead of null.
    this(null, 1, null);
  }

  @NotNull
  public final ArrayList<NotificationSettingsGroup> getNotificationSettings() {
    return notificationSettings;
  }

  @NotNull
  public String toString() {
    return "NotificationSettingsResponse(notificationSettings=" + this.notificationSettings + ")";
  }

  public int hashCode() {
    // Throws NullPointerException if the list is null, as after an explicit null in the JSON or a
    // null passed to the one-argument constructor.
    return this.notificationSettings.hashCode();
  }

  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof NotificationSettingsResponse)) {
      return false;
    } else {
      NotificationSettingsResponse that = (NotificationSettingsResponse)other;
      return Intrinsics.areEqual(this.notificationSettings, that.notificationSettings);
    }
  }

  // Uses an empty list when bit 1 of mask is set.
  public NotificationSettingsResponse(ArrayList notificationSettings, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? new ArrayList() : notificationSettings);
  }
}
