/*
 * Pairs a search term with the posts found for it and compares results by both. Both values must
 * be non-null, and the list is kept as passed, so later changes to it show through equals and
 * hashCode.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SearchPostWithTextResponse {
    @NotNull
    private final String searchTerm;
    @NotNull
    private final List<Post> postList;

    @NotNull
    public final List<Post> getPostList() {
        return this.postList;
    }

    @NotNull
    public final String getSearchTerm() {
        return this.searchTerm;
    }

    public SearchPostWithTextResponse(@NotNull String searchTerm, @NotNull List<Post> postList) {
        // The term is checked before the list; either being null throws before any field is set.
        Intrinsics.checkNotNullParameter(searchTerm, "searchTerm");
        Intrinsics.checkNotNullParameter(postList, "postList");
        this.searchTerm = searchTerm;
        this.postList = postList;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchPostWithTextResponse)) {
            return false;
        }

        SearchPostWithTextResponse searchPostWithTextResponse = (SearchPostWithTextResponse)other;
        if (!Intrinsics.areEqual(this.searchTerm, searchPostWithTextResponse.searchTerm)) {
            return false;
        }

        return Intrinsics.areEqual(this.postList, searchPostWithTextResponse.postList);
    }

    @NotNull
    @Override
    public String toString() {
        return "SearchPostWithTextResponse(searchTerm=" + this.searchTerm + ", postList=" + this.postList + ')';
    }

    @Override
    public int hashCode() {
        // Example: term "a" (hash 97) with an empty list (hash 1) gives 1 + 97 * 31 = 3008.
        return this.postList.hashCode() + this.searchTerm.hashCode() * 31;
    }
}
