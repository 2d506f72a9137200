/*
 * Carries a non-null user id with no getter, so subscribers see it only through toString. Equals
 * and hashCode compare and hash that id alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LaunchAtMentionEvent {

    @NotNull
    private final String userId;

    public LaunchAtMentionEvent(@NotNull String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof LaunchAtMentionEvent) {
                LaunchAtMentionEvent other = (LaunchAtMentionEvent) o;
                // Equal id strings make two separate events equal.
                if (Intrinsics.areEqual(this.userId, other.userId)) {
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
        return this.userId.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LaunchAtMentionEvent(userId=" + this.userId + ")";
    }
}
