/*
 * Pairs a non-null message with a non-null path. Only the message has a getter, so the path is
 * read only through equals, hashCode and toString.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class CommentDeletedEvent {

    @NotNull
    private String message;
    @NotNull
    private String path;

    /**
     * Each argument is checked before any field is set, so a null throws and no half-built
     * instance is left.
     */
    public CommentDeletedEvent(@NotNull String message, @NotNull String path) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(path, "path");
        this.message = message;
        this.path = path;
    }

    @NotNull
    public final String getMessage() {
        return message;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof CommentDeletedEvent)) {
            return false;
        } else {
            CommentDeletedEvent other = (CommentDeletedEvent) o;
            // The message is compared first, and the path is checked only when the messages match.
            if (!Intrinsics.areEqual(this.message, other.message)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.path, other.path);
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.message.hashCode();
        // A message hash of 2 and a path hash of 3 give 2*31+3 = 65.
        result = result * 31 + this.path.hashCode();
        return result;
    }

    @Override
    @NotNull
    public String toString() {
        return "CommentDeletedEvent(message=" + this.message + ", path=" + this.path + ")";
    }
}
