/*
 * Immutable event wrapping one required Post, with equals, hashCode and toString all delegating to
 * it.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class PostEditEvent {
    @NotNull
    private final Post post;

    public PostEditEvent(@NotNull Post post) {
        // Throws on a null post, keeping hashCode free of null checks.
        Intrinsics.checkNotNullParameter(post, "post");
        this.post = post;
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PostEditEvent)) {
            return false;
        }
        PostEditEvent other = (PostEditEvent) o;
        // Two events are equal exactly when their posts are equal by Post's own equals.
        if (!Intrinsics.areEqual(post, other.post)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return post.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "PostEditEvent(post=" + post + ")";
    }
}
