/*
 * Maps one top-level group of notification settings from JSON: a name, a sort position, and the
 * sub-groups read from the "groups" key. Groups sort by order. Equality covers name, order and the
 * whole sub-group list, so it relies in turn on NotificationSettingsSubGroup.equals.
 */
package app.notifications.settings;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationSettingsGroup implements Comparable<NotificationSettingsGroup> {
    @SerializedName("name")
    @NotNull
    private String name;
    @SerializedName("order")
    private int order;
    @SerializedName("groups")
    @NotNull
    private ArrayList<NotificationSettingsSubGroup> subGroups;

    public NotificationSettingsGroup(String name, int order, ArrayList<NotificationSettingsSubGroup> subGroups) {
        this.name = name;
        this.order = order;
        this.subGroups = subGroups;
    }

    public NotificationSettingsGroup() {
        // Mask 7 sets bits 1, 2 and 4, giving name "", order 0 and a fresh empty list, so no two
        // default groups share a list. Gson uses this constructor, so keys absent from the JSON
        // keep these defaults.
        this(null, 0, null, 7, null);
    }

    @Override
    public int compareTo(@NotNull NotificationSettingsGroup other) {
        // The comparison ignores name and subGroups, so groups with equal order compare as 0 even
        // when they are unequal.
        return Intrinsics.compare(order, other.order);
    }

    @org.jetbrains.annotations.NotNull
    public final String getName() {
        return name;
    }

    public final int getOrder() {
        return order;
    }

    @org.jetbrains.annotations.NotNull
    public final ArrayList<NotificationSettingsSubGroup> getSubGroups() {
        // Returns the stored list itself, so changes made through it alter this group and its
        // hashCode.
        return subGroups;
    }

    @org.jetbrains.annotations.NotNull
    public String toString() {
        return "NotificationSettingsGroup(name=" + this.name + ", order=" + this.order + ", subGroups=" + this.subGroups + ")";
    }

    public int hashCode() {
        // Throws NullPointerException if name or subGroups is null, which the public
        // three-argument constructor does not prevent.
        int nameHash = this.name.hashCode();
        int result = nameHash * 31 + Integer.hashCode(this.order);
        result = result * 31 + this.subGroups.hashCode();
        return result;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NotificationSettingsGroup)) {
            return false;
        } else {
            NotificationSettingsGroup that = (NotificationSettingsGroup)other;
            if (!Intrinsics.areEqual(this.name, that.name)) {
                return false;
            } else if (this.order != that.order) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.subGroups, that.subGroups)) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    // Uses the default value for every argument whose bit is set in mask.
    public NotificationSettingsGroup(String name, int order, ArrayList subGroups, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : name,
                (mask & 2) != 0 ? 0 : order,
                (mask & 4) != 0 ? new ArrayList() : subGroups);
    }
}
