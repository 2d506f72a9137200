package app.events;

import org.jetbrains.annotations.NotNull;

/**
 * Compared by identity only, since equals and hashCode are not overridden.
 */
public final class FeedIdEvent {
    @NotNull
    private final String feedId;

    public FeedIdEvent(@NotNull String feedId) {
        wm.l_2.f(feedId, "feedId");
        this.feedId = feedId;
    }

    @NotNull
    public final String getFeedId() {
        return feedId;
    }
}
