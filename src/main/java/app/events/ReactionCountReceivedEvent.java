/*
 * Wraps one non-null reaction count and bases equals, hashCode and toString on it alone.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.teldevia.models.response.ReactionCount;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReactionCountReceivedEvent {
    @NotNull
    private ReactionCount reactionCount;

    public ReactionCountReceivedEvent(@NotNull ReactionCount reactionCount) {
        // Rejects null so that hashCode can call reactionCount.hashCode() unguarded.
        Intrinsics.checkNotNullParameter(reactionCount, "reactionCount");
        this.reactionCount = reactionCount;
    }

    @NotNull
    public final ReactionCount getReactionCount() {
        return this.reactionCount;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReactionCountReceivedEvent)) {
            return false;
        }

        ReactionCountReceivedEvent reactionCountReceivedEvent = (ReactionCountReceivedEvent)other;
        // Two events are equal exactly when their reaction counts are equal by the count's own
        // equals.
        if (!Intrinsics.areEqual(this.reactionCount, reactionCountReceivedEvent.reactionCount)) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "OnReactionCountReceived(reactionCount=" + this.reactionCount + ')';
    }

    @Override
    public int hashCode() {
        // Returns the count's hash unchanged, consistent with equals, which compares only that
        // field.
        return this.reactionCount.hashCode();
    }
}
