/*
 * Event carrying the non-null ID of a user made a group admin. Equality and hashing use only that
 * ID, so two events for the same user are equal.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class MakeGroupAdminSuccessEvent {

    public MakeGroupAdminSuccessEvent(@NotNull String userId) {
        super();
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    @Override
    public String toString() {
        // The printed label adds an "On" prefix that the class name lacks, so searches of log
        // output must use this form.
        return "OnMakeGroupAdminSuccessEvent(userId=" + this.userId + ')';
    }

    @Override
    public int hashCode() {
        return this.userId.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof MakeGroupAdminSuccessEvent)) return false;
        MakeGroupAdminSuccessEvent that = (MakeGroupAdminSuccessEvent)other;
        if (!Intrinsics.areEqual(this.userId, that.userId)) return false;
        return true;
    }

    private final String userId;
}
