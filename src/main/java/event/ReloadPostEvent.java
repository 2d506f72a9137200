/*
 * Immutable event naming a post to reload, with an optional comment id, an optional parent id and
 * a required source label. equals, hashCode and toString treat all four fields together as the
 * event's value.
 */
package event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
public final class ReloadPostEvent {

    @NotNull
    private final String postId;

    @Nullable
    private final String commentId;

    @Nullable
    private final String parentId;

    @NotNull
    private final String source;

    /**
     * Only postId and source are checked for null here; commentId and parentId may be null and are
     * kept as is.
     */
    public ReloadPostEvent(@NotNull String postId, @Nullable String commentId, @Nullable String parentId, @NotNull String source) {
        Intrinsics.checkNotNullParameter(postId, "postId");
        Intrinsics.checkNotNullParameter(source, "source");
        this.postId = postId;
        this.commentId = commentId;
        this.parentId = parentId;
        this.source = source;
    }

    @Nullable
    public final String getCommentId() {
        return this.commentId;
    }

    @Nullable
    public final String getParentId() {
        return this.parentId;
    }

    @NotNull
    public final String getPostId() {
        return this.postId;
    }

    @NotNull
    public final String getSource() {
        return this.source;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ReloadPostEvent)) {
            return false;
        } else {
            ReloadPostEvent event = (ReloadPostEvent) other;
            // Fields are compared in declaration order and the first mismatch returns false;
            // Intrinsics.areEqual treats two nulls as equal.
            if (!Intrinsics.areEqual(this.postId, event.postId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.commentId, event.commentId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.parentId, event.parentId)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.source, event.source);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields as ((post*31 + comment)*31 + parent)*31 + source, with a null field
        // counting as 0. For example, postId "a" (97), both optional ids null and source "b" (98)
        // give 97*29791 + 98 = 2889825.
        int hash = this.postId.hashCode();
        String value = this.commentId;
        int parentHash = 0;
        int scaled = hash * 31;
        int commentHash;
        if (value == null) {
            commentHash = 0;
        } else {
            commentHash = value.hashCode();
        }

        hash = (scaled + commentHash) * 31;
        value = this.parentId;
        if (value != null) {
            parentHash = value.hashCode();
        }

        // Int overflow on long strings wraps silently, which is harmless because the result only
        // has to agree with equals.
        return (hash + parentHash) * 31 + this.source.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "ReloadPostEvent(postId=" + this.postId + ", commentId=" + this.commentId + ", parentId=" + this.parentId + ", source=" + this.source + ')';
    }
}
