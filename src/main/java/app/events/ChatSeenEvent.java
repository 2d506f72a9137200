/*
 * Immutable event carrying one non-null target string. Equality, hashing and the string form all
 * come from that one field, so two events with the same target count as equal, including as map
 * keys or set members.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSeenEvent {

    public ChatSeenEvent(@NotNull String target) {
        super();
        // Rejecting null here lets hashCode and equals use the field directly without null checks.
        Intrinsics.checkNotNullParameter(target, "target");
        this.target = target;
    }

    @NotNull
    public final String getTarget() {
        return this.target;
    }

    @NotNull
    @Override
    public String toString() {
        return "ChatSeenEvent(target=" + this.target + ')';
    }

    @Override
    public int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ChatSeenEvent)) return false;
        ChatSeenEvent that = (ChatSeenEvent)other;
        if (!Intrinsics.areEqual(this.target, that.target)) return false;
        return true;
    }

    private final String target;
}
