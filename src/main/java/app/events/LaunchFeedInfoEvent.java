/*
 * Immutable event with two required strings, a post-or-comment id and a selection. It has no
 * getters, so its fields are reachable only through equals, hashCode and toString.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchFeedInfoEvent {
    @NotNull
    private final String postOrCommentId;
    @NotNull
    private final String selection;

    public LaunchFeedInfoEvent(@NotNull String postOrCommentId, @NotNull String selection) {
        // Both arguments are checked in order, so a null postOrCommentId is reported before
        // selection is examined.
        Intrinsics.checkNotNullParameter(postOrCommentId, "postOrCommentId");
        Intrinsics.checkNotNullParameter(selection, "selection");
        this.postOrCommentId = postOrCommentId;
        this.selection = selection;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LaunchFeedInfoEvent)) {
            return false;
        }
        LaunchFeedInfoEvent other = (LaunchFeedInfoEvent) o;
        if (!Intrinsics.areEqual(postOrCommentId, other.postOrCommentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(selection, other.selection)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines both hashes. An id hashing to 2 and a selection hashing to 3 give 2*31+3 = 65;
        // order matters, so swapping the values changes the hash.
        return postOrCommentId.hashCode() * 31 + selection.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LaunchFeedInfoEvent(postOrCommentId=" + postOrCommentId + ", selection=" + selection + ")";
    }
}
