/*
 * Value-style event wrapping one non-null user id string. equals, hashCode and toString all use
 * that string, so two events for the same id are equal.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents an event carrying the removed user id
 */
public final class GroupMemberDeletedEvent {

    @NotNull
    private final String removedUserId;

    public GroupMemberDeletedEvent(@NotNull String removedUserId) {
        // Null is rejected here, so hashCode can use removedUserId.hashCode() directly.
        Intrinsics.checkNotNullParameter(removedUserId, "removedUserId");
        this.removedUserId = removedUserId;
    }

    @NotNull
    public final String getRemovedUserId() {
        return removedUserId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupMemberDeletedEvent)) {
            return false;
        }
        GroupMemberDeletedEvent other = (GroupMemberDeletedEvent) o;
        // String equality is by content, so events built from two separate but identical id
        // strings compare equal.
        if (!Intrinsics.areEqual(removedUserId, other.removedUserId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return removedUserId.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "GroupMemberDeletedEvent(removedUserId=" + removedUserId + ")";
    }
}
