/*
 * Wraps one non-null group as a value object, so two events are equal exactly when their groups
 * are equal, and they share that group's hash code.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupLeaveEvent {
    @NotNull
    private final Groups group;

    public GroupLeaveEvent(@NotNull Groups group) {
        // Rejects a null group here, which is why hashCode can call group.hashCode() without a
        // check.
        Intrinsics.checkNotNullParameter(group, "group");
        this.group = group;
    }

    @NotNull
    public final Groups getGroup() {
        return this.group;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GroupLeaveEvent)) {
            return false;
        }

        GroupLeaveEvent groupLeaveEvent = (GroupLeaveEvent)other;
        if (!Intrinsics.areEqual(this.group, groupLeaveEvent.group)) {
            return false;
        }

        // Reached only when the two groups compare equal.
        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "GroupLeaveEvent(group=" + this.group + ')';
    }

    @Override
    public int hashCode() {
        return this.group.hashCode();
    }
}
