/*
 * Carries the non-null id of a user after a successful removal, with equality, hash and text form
 * taken from that id alone.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OnRemoveGroupAdminSuccessEvent {
    @NotNull
    private final String userId;

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public OnRemoveGroupAdminSuccessEvent(@NotNull String userId) {
        super();
        // A null id throws here, before the field is set.
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnRemoveGroupAdminSuccessEvent)) {
            return false;
        }

        OnRemoveGroupAdminSuccessEvent onRemoveGroupAdminSuccessEvent = (OnRemoveGroupAdminSuccessEvent)other;
        // Ids are compared with String.equals, so case matters.
        if (!Intrinsics.areEqual(this.userId, onRemoveGroupAdminSuccessEvent.userId)) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "OnRemoveGroupAdminSuccessEvent(userId=" + this.userId + ')';
    }

    @Override
    public int hashCode() {
        // Uses the string's hash directly; for id "u1" that is 117 * 31 + 49 = 3676.
        return this.userId.hashCode();
    }
}
