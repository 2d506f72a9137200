/*
 * Pairs a post with an optional error string. The post is required and checked at construction,
 * while the error may be null. equals, hashCode and toString all handle that null case without
 * failing.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DeletePostEvent {
    @Nullable
    private final String error;

    @NotNull
    private final Post post;

    public DeletePostEvent(@NotNull Post post, @Nullable String error) {
        Intrinsics.checkNotNullParameter(post, "post");
        this.post = post;
        // A null error is stored as is, and getError returns null in that case.
        this.error = error;
    }


    @Nullable
    public final String getError() {
        return error;
    }


    @NotNull
    public final Post getPost() {
        return post;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof DeletePostEvent)) return false;

        DeletePostEvent other = (DeletePostEvent) o;
        if (!Intrinsics.areEqual(post, other.post)) return false;
        if (!Intrinsics.areEqual(error, other.error)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31. With a null error the
        // result is just post.hashCode() * 31, so a post hash of 2 gives 62.
        int i = post.hashCode() * 31;
        String str = error;
        return i + (str == null ? 0 : str.hashCode());
    }


    @Override
    @NotNull
    public String toString() {
        return "DeletePostEvent(post=" + post + ", error=" + error + ')';
    }
}
