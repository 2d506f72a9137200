/*
 * Reports the result of pinning or unpinning a post through five values, all taken as given by the
 * constructor: a post, an error text, a path, a post id and a flag. Any of the four references may
 * be null, and equals and hashCode treat null as a value of its own. Events are equal only when
 * all five fields match, compared in declaration order.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PinUnpinEvent {
    @Nullable
    private final Post post;
    @Nullable
    private final String error;
    @Nullable
    private final String path;
    @Nullable
    private final String postId;
    private final boolean userPin;

    @Nullable
    public final String getError() {
        return this.error;
    }

    @Nullable
    public final String getPath() {
        return this.path;
    }

    @Nullable
    public final Post getPost() {
        return this.post;
    }

    @Nullable
    public final String getPostId() {
        return this.postId;
    }

    public final boolean isUserPin() {
        return this.userPin;
    }

    /**
     * No argument is checked, so an event may carry, for instance, an error with a null post.
     */
    public PinUnpinEvent(@Nullable Post post, @Nullable String error, @Nullable String path, @Nullable String postId, boolean userPin) {
        super();
        this.post = post;
        this.error = error;
        this.path = path;
        this.postId = postId;
        this.userPin = userPin;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PinUnpinEvent)) {
            return false;
        }

        PinUnpinEvent pinUnpinEvent = (PinUnpinEvent)other;
        if (!Intrinsics.areEqual(this.post, pinUnpinEvent.post)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.error, pinUnpinEvent.error)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.path, pinUnpinEvent.path)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.postId, pinUnpinEvent.postId)) {
            return false;
        }

        return this.userPin == pinUnpinEvent.userPin;
    }

    @NotNull
    @Override
    public String toString() {
        return "PinUnpinEvent(post=" + this.post + ", error=" + this.error + ", path=" + this.path + ", postId=" + this.postId + ", userPin=" + this.userPin + ')';
    }

    @Override
    public int hashCode() {
        // Folds each field into the running hash by multiplying by 31 before adding the next,
        // using 0 for null.
        int postHash = this.post == null ? 0 : this.post.hashCode();
        int result = postHash * 31;
        result += (this.error == null) ? 0 : this.error.hashCode();
        result *= 31;
        result += (this.path == null) ? 0 : this.path.hashCode();
        result *= 31;
        result += (this.postId == null) ? 0 : this.postId.hashCode();
        result *= 31;
        // The flag adds 1 or 0 last; with only postId "a" (hash 97) set and the flag false the
        // result is 97 * 31 = 3007, and with all null and the flag true it is 1.
        return result + (this.userPin ? 1 : 0);
    }
}
