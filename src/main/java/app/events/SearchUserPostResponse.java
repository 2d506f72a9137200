/*
 * Wraps a required list of Post with value semantics: equals, hashCode and toString all go through
 * the list.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SearchUserPostResponse {
    @NotNull
    private List<Post> postList;

    public SearchUserPostResponse(@NotNull List<Post> postList) {
        // A null list throws here. An empty list is accepted and hashes to 1 under the List
        // contract.
        Intrinsics.checkNotNullParameter(postList, "postList");
        this.postList = postList;
    }

    @NotNull
    public final List<Post> getPostList() {
        return postList;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchUserPostResponse)) {
            return false;
        }
        SearchUserPostResponse other = (SearchUserPostResponse) o;
        // List equality compares elements pairwise in order, so the same posts in a different
        // order are unequal.
        if (!Intrinsics.areEqual(postList, other.postList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return postList.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "SearchUserPostResponse(postList=" + postList + ")";
    }
}
