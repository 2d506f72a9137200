/*
 * Carries a feed of posts and, optionally, the request it answers. The list may not be null,
 * either at construction or through the setter, while the request may be null and then counts as
 * hash 0. Because the list can be replaced after creation, equals and hashCode follow whichever
 * list is current.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FetchGroupFeedEvent {
    @NotNull
    private List<Post> feedList;
    @Nullable
    private final FeedRequest feedRequest;

    @NotNull
    public final List<Post> getFeedList() {
        return this.feedList;
    }

    @Nullable
    public final FeedRequest getFeedRequest() {
        return this.feedRequest;
    }

    public final void setFeedList(@NotNull List<Post> feedList) {
        // Keeps the non-null rule on the list; a null argument throws before the field changes.
        Intrinsics.checkNotNullParameter(feedList, "<set-?>");
        this.feedList = feedList;
    }

    public FetchGroupFeedEvent(@NotNull List<Post> feedList, @Nullable FeedRequest feedRequest) {
        Intrinsics.checkNotNullParameter(feedList, "feedList");
        this.feedList = feedList;
        this.feedRequest = feedRequest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FetchGroupFeedEvent)) {
            return false;
        }

        FetchGroupFeedEvent fetchGroupFeedEvent = (FetchGroupFeedEvent)other;
        if (!Intrinsics.areEqual(this.feedList, fetchGroupFeedEvent.feedList)) {
            return false;
        }

        return Intrinsics.areEqual(this.feedRequest, fetchGroupFeedEvent.feedRequest);
    }

    @Override
    public int hashCode() {
        // Example: an empty list (hash 1) and a null request give 1 * 31 + 0 = 31; replacing the
        // list while the event sits in a hash-based collection changes this value.
        int result = this.feedList.hashCode() * 31;
        return result + ((this.feedRequest == null) ? 0 : this.feedRequest.hashCode());
    }

    @NotNull
    @Override
    public String toString() {
        return "FetchGroupFeedEvent(feedList=" + this.feedList + ", feedRequest=" + this.feedRequest + ')';
    }
}
