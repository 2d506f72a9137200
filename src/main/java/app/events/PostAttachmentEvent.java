/*
 * Pairs a non-null post with a non-null attachment id; since equals is not overridden, events
 * compare by identity.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;

public final class PostAttachmentEvent {
    @NotNull
    private Post post;
    @NotNull
    private String attachmentId;

    @NotNull
    public final String getAttachmentId() {
        return this.attachmentId;
    }

    @NotNull
    public final Post getPost() {
        return this.post;
    }

    public PostAttachmentEvent(@NotNull Post post, @NotNull String attachmentId) {
        // Both values are checked before either field is assigned.
        Intrinsics.checkNotNullParameter(post, "post");
        Intrinsics.checkNotNullParameter(attachmentId, "attachmentId");
        this.post = post;
        this.attachmentId = attachmentId;
    }
}
