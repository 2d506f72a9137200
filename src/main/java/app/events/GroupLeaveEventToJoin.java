/*
 * Carries a single non-null group and takes equality, hash and text form entirely from it,
 * delegating each to the group's own methods.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupLeaveEventToJoin {
    @NotNull
    private final Groups groups;

    @NotNull
    public final Groups getGroups() {
        return this.groups;
    }

    public GroupLeaveEventToJoin(@NotNull Groups groups) {
        // A null group fails here rather than later in equals or hashCode.
        Intrinsics.checkNotNullParameter(groups, "groups");
        this.groups = groups;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GroupLeaveEventToJoin)) {
            return false;
        }

        GroupLeaveEventToJoin groupLeaveEventToJoin = (GroupLeaveEventToJoin)other;
        if (!Intrinsics.areEqual(this.groups, groupLeaveEventToJoin.groups)) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "GroupLeaveEventToJoin(groups=" + this.groups + ')';
    }

    @Override
    public int hashCode() {
        // Returns the group's hash unchanged, matching equals, which also compares only the group.
        return this.groups.hashCode();
    }
}
