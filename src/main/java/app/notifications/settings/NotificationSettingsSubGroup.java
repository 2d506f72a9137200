/*
 * Maps one sub-group inside a NotificationSettingsGroup from JSON: an identifier under "group", a
 * display label, and the settings listed under "keys". Unlike the group and setting types it has
 * no compareTo, so sub-groups keep their list order. Equality and hashing cover all three fields,
 * including each NotificationSetting in keys.
 */
package app.notifications.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSettingsSubGroup {

    @SerializedName("group")
    @NotNull
    private String group;

    @SerializedName("groupLabel")
    @NotNull
    private String groupLabel;

    @SerializedName("keys")
    @NotNull
    private ArrayList<NotificationSetting> keys;

    public NotificationSettingsSubGroup(String group, String groupLabel, ArrayList<NotificationSetting> keys) {
        this.group = group;
        this.groupLabel = groupLabel;
        this.keys = keys;
    }

    public NotificationSettingsSubGroup() {
        // Mask 7 sets all three bits, giving group "", groupLabel "" and a new empty keys list for
        // each object.
        this(null, null, null, 7, null);
    }

    @NotNull
    public final String getGroup() {
        return this.group;
    }

    @NotNull
    public final String getGroupLabel() {
        return this.groupLabel;
    }

    @NotNull
    public final ArrayList<NotificationSetting> getKeys() {
        // Returns the live list, so sorting or editing it changes this sub-group and its hashCode.
        return this.keys;
    }

    @NotNull
    public String toString() {
        return "NotificationSettingsSubGroup(group=" + this.group + ", groupLabel=" + this.groupLabel + ", keys=" + this.keys + ")";
    }

    public int hashCode() {
        // Each step is result * 31 plus a field hash, so sub-groups with equal strings and equal
        // lists get the same hash; a null field throws here.
        int result = group.hashCode();
        result = result * 31 + this.groupLabel.hashCode();
        result = result * 31 + this.keys.hashCode();
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NotificationSettingsSubGroup)) {
            return false;
        } else {
            NotificationSettingsSubGroup that = (NotificationSettingsSubGroup)other;
            if (!Intrinsics.areEqual(this.group, that.group)) {
                return false;
            } else if (!Intrinsics.areEqual(this.groupLabel, that.groupLabel)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.keys, that.keys)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    // Uses the default value for every argument whose bit is set in mask.
    public NotificationSettingsSubGroup(String group, String groupLabel, ArrayList keys, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : group,
                (mask & 2) != 0 ? "" : groupLabel,
                (mask & 4) != 0 ? new ArrayList() : keys);
    }

}
