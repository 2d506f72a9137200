/*
 * Carries one non-null message string. Equality, hashing and the text form all derive from that
 * string alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelDeletedEvent {
    @NotNull
    private String message;

    public ChannelDeletedEvent(@NotNull String msg) {
        // Rejects a null msg at construction, which is what lets hashCode call message.hashCode()
        // without a null guard.
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.message = msg;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ChannelDeletedEvent)) return false;

        ChannelDeletedEvent other = (ChannelDeletedEvent) o;
        // areEqual treats two nulls as equal and otherwise calls equals, but message is never null
        // here.
        if (!Intrinsics.areEqual(message, other.message)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "ChannelDeleted(msg=" + message + ')';
    }
}
