/*
 * Bundles a list of posts with the feed request that produced them into an immutable value whose
 * equality depends on both. The constructor rejects null for either argument, so the getters,
 * equals and hashCode can read the fields without null checks. The list is kept by reference, so
 * changes the caller makes to it later also change what equals and hashCode see.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityNonPinnedPostListViewModelEvent {
    @NotNull
    private final List<Post> postList;
    @NotNull
    private final FeedRequest feedRequest;

    public ActivityNonPinnedPostListViewModelEvent(@NotNull List<Post> postList, @NotNull FeedRequest feedRequest) {
        // Throws at once if either argument is null, before any field is set.
        Intrinsics.checkNotNullParameter(postList, "postList");
        Intrinsics.checkNotNullParameter(feedRequest, "feedRequest");
        this.postList = postList;
        this.feedRequest = feedRequest;
    }

    @NotNull
    public final List<Post> getPostList() {
        return this.postList;
    }

    @NotNull
    public final FeedRequest getFeedRequest() {
        return this.feedRequest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivityNonPinnedPostListViewModelEvent)) {
            return false;
        }

        ActivityNonPinnedPostListViewModelEvent activityNonPinnedPostListViewModelEvent = (ActivityNonPinnedPostListViewModelEvent)other;
        if (!Intrinsics.areEqual(this.postList, activityNonPinnedPostListViewModelEvent.postList)) {
            return false;
        }

        return Intrinsics.areEqual(this.feedRequest, activityNonPinnedPostListViewModelEvent.feedRequest);
    }

    @Override
    public int hashCode() {
        // Example: with an empty post list, whose hash is 1, the result is feedRequest.hashCode()
        // + 31.
        return this.feedRequest.hashCode() + this.postList.hashCode() * 31;
    }

    @NotNull
    @Override
    public String toString() {
        return "ActivityNonPinnedPostListViewModelEvent(postList=" + this.postList + ", feedRequest=" + this.feedRequest + ')';
    }
}
