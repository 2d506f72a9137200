/*
 * Holds a pinned-post list together with its feed request as an immutable pair compared by value.
 * Both arguments are checked for null in the constructor, which lets equals, hashCode and toString
 * use the fields directly. Equal lists and equal requests give equal events and the same hash.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActivityPinnedPostListViewModelEvent {
    @NotNull
    private final List<Post> postList;

    @NotNull
    public final List<Post> getPostList() {
        return this.postList;
    }

    @NotNull
    public final FeedRequest getFeedRequest() {
        return this.feedRequest;
    }

    @NotNull
    private final FeedRequest feedRequest;

    public ActivityPinnedPostListViewModelEvent(@NotNull List<Post> postList, @NotNull FeedRequest feedRequest) {
        super();
        // The null checks run before assignment, so a rejected call never yields a partly built
        // object.
        Intrinsics.checkNotNullParameter(postList, "postList");
        Intrinsics.checkNotNullParameter(feedRequest, "feedRequest");
        this.postList = postList;
        this.feedRequest = feedRequest;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivityPinnedPostListViewModelEvent)) {
            return false;
        }

        ActivityPinnedPostListViewModelEvent activityPinnedPostListViewModelEvent = (ActivityPinnedPostListViewModelEvent)other;
        if (!Intrinsics.areEqual(this.postList, activityPinnedPostListViewModelEvent.postList)) {
            return false;
        }

        return Intrinsics.areEqual(this.feedRequest, activityPinnedPostListViewModelEvent.feedRequest);
    }

    @NotNull
    @Override
    public String toString() {
        return "ActivityPinnedPostListViewModelEvent(postList=" + this.postList + ", feedRequest=" + this.feedRequest + ')';
    }

    @Override
    public int hashCode() {
        // Multiplies the list hash by 31 and adds the request hash; an empty list (hash 1) with a
        // request whose hash is 7 gives 7 + 31 = 38.
        return this.feedRequest.hashCode() + this.postList.hashCode() * 31;
    }
}
