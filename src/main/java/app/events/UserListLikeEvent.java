/*
 * Carries one required Post. equals, hashCode and toString delegate to that post, so two events
 * match when their posts are equal.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class UserListLikeEvent {
    @NotNull
    private final Post post;

    public UserListLikeEvent(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        // This null check means hashCode can call post.hashCode() without a guard.
        this.post = post;
    }


    @NotNull
    public final Post getPost() {
        return post;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UserListLikeEvent)) return false;

        UserListLikeEvent other = (UserListLikeEvent) o;
        if (!Intrinsics.areEqual(post, other.post)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return post.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "UserListLikeEvent(post=" + post + ')';
    }
}
