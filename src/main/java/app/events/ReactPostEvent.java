/*
 * Event pairing a like request with a reacted flag, compared and hashed by value on both.
 */
package app.events;

import com.garrivik.milestone.models.request.NewLike;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ReactPostEvent {
    @NotNull
    private NewLike like;
    private boolean reacted;

    public ReactPostEvent(@NotNull NewLike like, boolean reacted) {
        // Only like is checked, since the boolean cannot be null; with no setters both fields keep
        // their constructor values.
        Intrinsics.checkNotNullParameter(like, "like");
        this.like = like;
        this.reacted = reacted;
    }

    @NotNull
    public final NewLike getLike() {
        return like;
    }

    public final boolean isReacted() {
        return reacted;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof ReactPostEvent)) return false;
        ReactPostEvent that = (ReactPostEvent) o;
        if (!Objects.equals(like, that.like)) return false;
        return reacted == that.reacted;
    }

    @Override
    public int hashCode() {
        int result = like.hashCode();
        // For example, like hash 4 with reacted true gives 31 × 4 + 1 = 125.
        result = 31 * result + (reacted ? 1 : 0);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        // The flag prints under the name isReacted.
        return "ReactPostEvent(like=" + like + ", isReacted=" + reacted + ")";
    }
}
