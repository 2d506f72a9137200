/*
 * Bundles a non-null list of Post items with an optional FeedRequest. The list is the only field
 * that can be replaced, through setFeedList. Because equals and hashCode read the list, replacing
 * it changes both results, so an instance should not be mutated while it sits in a hash-based
 * collection.
 */
package app.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class FetchFeedEvent {
    @NotNull
    private List<Post> feedList;
    @Nullable
    private final FeedRequest feedRequest;

    /**
     * Only the list is null-checked, so feedRequest may legitimately be null.
     */
    public FetchFeedEvent(@NotNull List<Post> feedList, @Nullable FeedRequest feedRequest) {
        Intrinsics.checkNotNullParameter(feedList, "feedList");
        this.feedList = feedList;
        this.feedRequest = feedRequest;
    }

    @NotNull
    public final List<Post> getFeedList() {
        return feedList;
    }

    @Nullable
    public final FeedRequest getFeedRequest() {
        return feedRequest;
    }

    public final void setFeedList(@NotNull List<Post> feedList) {
        // A null list throws here, which keeps the non-null rule that hashCode depends on.
        Intrinsics.checkNotNullParameter(feedList, "<set-?>");
        this.feedList = feedList;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof FetchFeedEvent) {
                FetchFeedEvent other = (FetchFeedEvent) o;
                // List equality compares elements in order, so the same posts in a different order
                // do not match.
                if (Intrinsics.areEqual(this.feedList, other.feedList) && Intrinsics.areEqual(this.feedRequest, other.feedRequest)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.feedList.hashCode();
        FeedRequest feedRequest = this.feedRequest;
        // A null request contributes 0, so a list hash of 10 with no request gives 10*31+0 = 310.
        result = result * 31 + (feedRequest == null ? 0 : feedRequest.hashCode());
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "FetchFeedEvent(feedList=" + this.feedList + ", feedRequest=" + this.feedRequest + ")";
    }
}
