/*
 * Carries a non-null post id and two flags, hideBottomSheet and markAsRead, each readable through
 * a getter. markAsRead is not final but has no setter here. Equality and hashing include all three
 * values.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SpotlightPostClickEvent {
    @NotNull
    private final String postId;
    private final boolean hideBottomSheet;
    private boolean markAsRead;

    public SpotlightPostClickEvent(@NotNull String postId, boolean hideBottomSheet, boolean markAsRead) {
        Intrinsics.checkNotNullParameter(postId, "postId");
        this.postId = postId;
        this.hideBottomSheet = hideBottomSheet;
        this.markAsRead = markAsRead;
    }

    public final boolean isHideBottomSheet() {
        return this.hideBottomSheet;
    }

    public final boolean isMarkAsRead() {
        return this.markAsRead;
    }

    @NotNull
    public final String getPostId() {
        return this.postId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof SpotlightPostClickEvent) {
                SpotlightPostClickEvent other = (SpotlightPostClickEvent)o;
                // All three values must match, and the post id is compared first.
                if (Intrinsics.areEqual(this.postId, other.postId) && this.hideBottomSheet == other.hideBottomSheet && this.markAsRead == other.markAsRead) {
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
        int result = this.postId.hashCode();
        // Each flag counts as 1 or 0, so an id hash of 2 with hideBottomSheet true and markAsRead
        // false gives (2*31+1)*31+0 = 1953.
        result = (result * 31 + (this.hideBottomSheet ? 1 : 0)) * 31;
        return result + (this.markAsRead ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "SpotlightPostClickEvent(postId=" + this.postId + ", hideBottomSheet=" + this.hideBottomSheet + ", markAsRead=" + this.markAsRead + ")";
    }
}
