/*
 * Carries one non-null feed id string as an event; the constructor rejects null and the getter
 * returns that same string.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class FeedIdEvent {
    @NotNull
    private final String feedId;

    public FeedIdEvent(@NotNull String feedId) {
        Intrinsics.checkNotNullParameter(feedId, "feedId");
        this.feedId = feedId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }
}
