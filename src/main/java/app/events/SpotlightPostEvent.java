/*
 * Wraps one non-null Post, and equals, hashCode and toString all delegate to it.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SpotlightPostEvent {
    @NotNull
    private final Post post;

    public SpotlightPostEvent(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        // A null post throws here, so hashCode can call the field without a guard.
        this.post = post;
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof SpotlightPostEvent) {
                SpotlightPostEvent other = (SpotlightPostEvent) o;
                // Matching depends on Post's own equals, which is identity unless Post overrides
                // it.
                if (Intrinsics.areEqual(this.post, other.post)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.post.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "SpotlightPostEvent(post=" + this.post + ")";
    }
}
