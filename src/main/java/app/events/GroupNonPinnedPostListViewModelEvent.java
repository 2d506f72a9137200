/*
 * Pairs a list of posts with a FeedRequest. Both are required and checked in the constructor, and
 * the getters return the stored objects. Two events are equal only when the lists match element by
 * element in order and the requests are equal.
 */
package app.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GroupNonPinnedPostListViewModelEvent {
    @NotNull
    private final List<Post> postList;
    @NotNull
    private final FeedRequest feedRequest;

    public GroupNonPinnedPostListViewModelEvent(@NotNull List<Post> postList, @NotNull FeedRequest feedRequest) {
        Intrinsics.checkNotNullParameter(postList, "postList");
        Intrinsics.checkNotNullParameter(feedRequest, "feedRequest");
        // The list is stored by reference, not copied.
        this.postList = postList;
        this.feedRequest = feedRequest;
    }


    @NotNull
    public final FeedRequest getFeedRequest() {
        return feedRequest;
    }


    @NotNull
    public final List<Post> getPostList() {
        return postList;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupNonPinnedPostListViewModelEvent)) return false;

        GroupNonPinnedPostListViewModelEvent other = (GroupNonPinnedPostListViewModelEvent) o;
        if (!Intrinsics.areEqual(postList, other.postList)) return false;
        if (!Intrinsics.areEqual(feedRequest, other.feedRequest)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the postList hash by 31 and adds the feedRequest hash. For example, hashes 3
        // and 4 give 3 * 31 + 4 = 97. Large hashes wrap silently in int arithmetic.
        return postList.hashCode() * 31 + feedRequest.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "GroupNonPinnedPostListViewModelEvent(postList=" + postList + ", feedRequest=" + feedRequest + ')';
    }
}
