/*
 * Immutable request pairing a Post with a force flag. Equality and hashing combine both, so the
 * same post with different flags gives distinct events.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FetchPostByIdEvent {
    @NotNull
    private final Post post;
    private final boolean force;

    public FetchPostByIdEvent(@NotNull Post post, boolean force) {
        // Rejects a null post up front, which hashCode relies on.
        Intrinsics.checkNotNullParameter(post, "post");
        this.post = post;
        this.force = force;
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    public final boolean isForce() {
        return force;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FetchPostByIdEvent)) {
            return false;
        }
        FetchPostByIdEvent other = (FetchPostByIdEvent) o;
        if (!Intrinsics.areEqual(post, other.post)) {
            return false;
        }
        return force == other.force;
    }

    @Override
    public int hashCode() {
        // The flag adds 1 when true and 0 when false. A post hashing to 5 gives 5*31+1 = 156 with
        // force and 155 without.
        int hash = post.hashCode() * 31;
        int forceBit = this.force ? 1 : 0;
        return hash + (forceBit != 0 ? 1 : forceBit);
    }

    @Override
    @NotNull
    public String toString() {
        Post post = this.post;
        boolean force = this.force;
        return "FetchPostByIdEvent(post=" + post + ", isForce=" + force + ")";
    }
}
