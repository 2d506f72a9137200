/*
 * Immutable event reporting a translation result for an item identified by an optional post,
 * comment, reply and chat id, plus a required target string. All five fields form its value for
 * equals, hashCode and toString, so events differing in any one id are distinct.
 */
package event;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
public final class TranslateSuccessEvent {

    @Nullable
    private final String postId;

    @Nullable
    private final String commentId;

    @Nullable
    private final String replyId;

    @Nullable
    private final String chatId;

    @NotNull
    private final String target;

    /**
     * Only target is null-checked; every id may be null, including all four at once.
     */
    public TranslateSuccessEvent(@Nullable String postId, @Nullable String commentId, @Nullable String replyId, @Nullable String chatId, @NotNull String target) {
        Intrinsics.checkNotNullParameter(target, "target");
        this.postId = postId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.chatId = chatId;
        this.target = target;
    }

    @Nullable
    public final String getChatId() {
        return this.chatId;
    }

    @Nullable
    public final String getCommentId() {
        return this.commentId;
    }

    @Nullable
    public final String getPostId() {
        return this.postId;
    }

    @Nullable
    public final String getReplyId() {
        return this.replyId;
    }

    @NotNull
    public final String getTarget() {
        return this.target;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TranslateSuccessEvent)) {
            return false;
        } else {
            TranslateSuccessEvent event = (TranslateSuccessEvent) other;
            // Checks post, comment, reply and chat ids and then target, stopping at the first
            // difference; null equals null.
            if (!Intrinsics.areEqual(this.postId, event.postId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.commentId, event.commentId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.replyId, event.replyId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.chatId, event.chatId)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.target, event.target);
            }
        }
    }

    @Override
    public int hashCode() {
        // chatHash starts at 0 and is overwritten only when chatId is set, which is the same
        // null-as-zero rule the other ids apply inline.
        int chatHash = 0;
        String value = this.postId;
        int hash;
        if (value == null) {
            hash = 0;
        } else {
            hash = value.hashCode();
        }
        // The running total follows (((post*31 + comment)*31 + reply)*31 + chat)*31 + target. For
        // example, postId "a" (97), other ids null and target "b" (98) give 97*923521 + 98 =
        // 89581635.
        int scaled = hash * 31;

        value = this.commentId;
        int fieldHash;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        hash = (scaled + fieldHash) * 31;

        value = this.replyId;
        if (value == null) {
            fieldHash = 0;
        } else {
            fieldHash = value.hashCode();
        }
        scaled = (hash + fieldHash) * 31;

        value = this.chatId;
        if (value != null) {
            chatHash = value.hashCode();
        }

        // Large products wrap in int arithmetic, which is fine since only consistency with equals
        // matters.
        return (scaled + chatHash) * 31 + this.target.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "TranslateSuccessEvent(postId=" + this.postId + ", commentId=" + this.commentId + ", replyId=" + this.replyId + ", chatId=" + this.chatId + ", target=" + this.target + ')';
    }
}
