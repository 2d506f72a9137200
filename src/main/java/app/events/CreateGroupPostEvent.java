/*
 * Wraps one non-null Post as an event whose equality, hash and text form all come from that post.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class CreateGroupPostEvent {
    @NotNull
    private Post post;

    public CreateGroupPostEvent(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        // The post is kept by reference, so equality uses the Post's own equals as it stands at
        // the moment of comparison.
        this.post = post;
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof CreateGroupPostEvent)) return false;
        CreateGroupPostEvent that = (CreateGroupPostEvent) o;
        return Objects.equals(post, that.post);
    }

    @Override
    public int hashCode() {
        // No null check is needed here because the constructor rejects a null post.
        return post.hashCode();
    }

    @NotNull
    @Override
    public String toString() {
        return "CreateGroupPostEvent(post=" + post + ")";
    }
}
