/*
 * Holds one notification setting as mapped from JSON through the SerializedName keys: a key, a
 * display name, a sort position and an on/off value. Settings sort by order alone, while equals
 * and hashCode use all four fields.
 */
package app.notifications.settings;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSetting implements Comparable<NotificationSetting> {
  @SerializedName("keyName")
  @NotNull
  private String keyName;

  @SerializedName("name")
  @NotNull
  private String name;

  @SerializedName("order")
  private int order;

  @SerializedName("value")
  private boolean value;

  public NotificationSetting(String keyName, String name, int order, boolean value) {
    this.keyName = keyName;
    this.name = name;
    this.order = order;
    this.value = value;
  }

  public NotificationSetting() {
    // Mask 15 sets bits 1, 2, 4 and 8, so every field takes its default: keyName "", name "",
    // order 0 and value false. Gson uses a no-argument constructor when one exists, so fields
    // missing from the JSON keep these defaults.
    this(null, null, 0, false, 15, null);
  }

  @Override
  public int compareTo(@NotNull NotificationSetting other) {
    // Only order is compared. Two settings with the same order but different keys therefore return
    // 0 here, while equals reports them unequal.
    return Intrinsics.compare(order, other.order);
  }

  @NotNull
  public final String getKeyName() {
    return keyName;
  }

  public final void setKeyName(@NotNull String keyName) {
    this.keyName = keyName;
  }

  @NotNull
  public final String getName() {
    return name;
  }

  public final void setName(@NotNull String name) {
    this.name = name;
  }

  public final int getOrder() {
    return order;
  }

  public final void setOrder(int order) {
    this.order = order;
  }

  public final boolean getValue() {
    return value;
  }

  public final void setValue(boolean value) {
    this.value = value;
  }

  @Override
  @NotNull
  public String toString() {
    return "NotificationSetting(keyName=" + this.keyName + ", name=" + this.name + ", order=" + this.order + ", value=" + this.value + ")";
  }

  @Override
  public int hashCode() {
    // Dereferences keyName and name, so it throws NullPointerException if either is null, for
    // example after an explicit null in the JSON or a null passed to the four-argument
    // constructor.
    int keyNameHash = this.keyName.hashCode();
    int result = keyNameHash * 31 + this.name.hashCode();
    result = result * 31 + Integer.hashCode(this.order);
    result = result * 31 + (this.value ? 1 : 0);
    return result;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof NotificationSetting)) {
      return false;
    } else {
      NotificationSetting that = (NotificationSetting)other;
      if (!Intrinsics.areEqual(this.keyName, that.keyName)) {
        return false;
      } else if (!Intrinsics.areEqual(this.name, that.name)) {
        return false;
      } else if (this.order != that.order) {
        return false;
      } else {
        return this.value == that.value;
      }
    }
  }

  // Uses the default value for every argument whose bit is set in mask.
  public NotificationSetting(String keyName, String name, int order, boolean value, int mask, DefaultConstructorMarker marker) {
    // Example: mask 2 keeps keyName, order and value and replaces name with "".
    this((mask & 1) != 0 ? "" : keyName,
        (mask & 2) != 0 ? "" : name,
        (mask & 4) != 0 ? 0 : order,
        (mask & 8) != 0 ? false : value);
  }
}
