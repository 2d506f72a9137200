/*
 * Wraps one non-null comment-launch data object and makes the event's equality, hash and text form
 * those of the data.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.LaunchCommentData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LaunchCommentsEvent {
    @NotNull
    private final LaunchCommentData data;

    @NotNull
    public final LaunchCommentData getData() {
        return this.data;
    }

    public LaunchCommentsEvent(@NotNull LaunchCommentData data) {
        // Throws on null, so equals and hashCode can use the field without guarding it.
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LaunchCommentsEvent)) {
            return false;
        }

        LaunchCommentsEvent launchCommentsEvent = (LaunchCommentsEvent)other;
        // Compares null-safely, though the constructor has already ensured the field is non-null.
        if (!Intrinsics.areEqual(this.data, launchCommentsEvent.data)) {
            return false;
        }

        return true;
    }

    @NotNull
    @Override
    public String toString() {
        return "LaunchCommentsEvent(data=" + this.data + ')';
    }

    @Override
    public int hashCode() {
        // The hash is the data's hash with no mixing, matching equals, which compares nothing
        // else.
        return this.data.hashCode();
    }
}
