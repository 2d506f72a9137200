/*
 * Pairs an optional list of sticky posts with an optional feed request and compares events by both
 * values. Neither argument is checked, so either getter may return null, and equals compares
 * null-safely through Intrinsics.areEqual.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FetchGroupStickyFeedsEvent {
    @Nullable
    private final List<Post> stickyFeeds;
    @Nullable
    private final FeedRequest feedRequest;

    @Nullable
    public final FeedRequest getFeedRequest() {
        return this.feedRequest;
    }

    @Nullable
    public final List<Post> getStickyFeeds() {
        return this.stickyFeeds;
    }

    public FetchGroupStickyFeedsEvent(@Nullable List<Post> stickyFeeds, @Nullable FeedRequest feedRequest) {
        super();
        this.stickyFeeds = stickyFeeds;
        this.feedRequest = feedRequest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FetchGroupStickyFeedsEvent)) {
            return false;
        }

        FetchGroupStickyFeedsEvent fetchGroupStickyFeedsEvent = (FetchGroupStickyFeedsEvent)other;
        // Two events with null lists count as equal here, while a null list and an empty list do
        // not.
        if (!Intrinsics.areEqual(this.stickyFeeds, fetchGroupStickyFeedsEvent.stickyFeeds)) {
            return false;
        }

        return Intrinsics.areEqual(this.feedRequest, fetchGroupStickyFeedsEvent.feedRequest);
    }

    @NotNull
    @Override
    public String toString() {
        return "FetchGroupStickyFeedsEvent(stickyFeeds=" + this.stickyFeeds + ", feedRequest=" + this.feedRequest + ')';
    }

    @Override
    public int hashCode() {
        // Null fields count as 0: both null gives 0, and an empty list (hash 1) with a null
        // request gives 31.
        int result = this.stickyFeeds == null ? 0 : this.stickyFeeds.hashCode();
        return result * 31 + (this.feedRequest == null ? 0 : this.feedRequest.hashCode());
    }
}
