/*
 * Event pairing a non-null Post with an optional error string; the second constructor can drop the
 * error through a bit mask, and equality, hashing and text form all use both fields.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CreatePostEvent {
    @NotNull
    private final Post post;
    @Nullable
    private final String error;

    public CreatePostEvent(@NotNull Post post, @Nullable String error) {
        Intrinsics.checkNotNullParameter(post, "post");
        this.post = post;
        // error may be null; equals treats two null errors as equal, and hashCode counts a null
        // error as 0.
        this.error = error;
    }

    /**
     * When bit 2 is set in mask, the event's error is null whatever error holds. Example: mask = 2
     * drops error, and mask = 0 keeps it.
     */
    public CreatePostEvent(Post post, String error, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // The marker argument is never read; only the mask decides whether error is kept.
        this(post, (mask & 2) != 0 ? null : error);
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof CreatePostEvent)) return false;
        CreatePostEvent that = (CreatePostEvent) o;
        if (!Objects.equals(post, that.post)) return false;
        return Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        int result = post.hashCode();
        // The hash is 31 × post hash + error hash; for example, post hash 5 with a null error
        // gives 31 × 5 + 0 = 155.
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "CreatePostEvent(post=" + post + ", error=" + error + ")";
    }
}
