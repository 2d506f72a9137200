/*
 * Event that can carry a list of posts and a feed request; either may be null, and equality,
 * hashing and printing treat null as an ordinary value.
 */
package app.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FetchStickyFeedsEvent {
    @Nullable
    private final List<Post> posts;
    @Nullable
    private final FeedRequest feedRequest;

    /**
     * There are no null checks here, so callers of both getters must be ready for null.
     */
    public FetchStickyFeedsEvent(@Nullable List<Post> posts, @Nullable FeedRequest feedRequest) {
        this.posts = posts;
        this.feedRequest = feedRequest;
    }

    @Nullable
    public final FeedRequest getFeedRequest() {
        return feedRequest;
    }

    @Nullable
    public final List<Post> getPosts() {
        return posts;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof FetchStickyFeedsEvent)) return false;
        FetchStickyFeedsEvent that = (FetchStickyFeedsEvent) o;
        if (!Objects.equals(posts, that.posts)) return false;
        return Objects.equals(feedRequest, that.feedRequest);
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, so an event with both fields null hashes to 0; the feed
        // request then adds on as 31 × the first result + its own hash.
        int result = posts != null ? posts.hashCode() : 0;
        result = 31 * result + (feedRequest != null ? feedRequest.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // The posts list is printed under the label stickyFeeds, not posts.
        return "FetchStickyFeedsEvent(stickyFeeds=" + posts + ", feedRequest=" + feedRequest + ")";
    }
}
