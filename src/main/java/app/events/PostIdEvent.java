/*
 * Holds a non-null post id checked at construction. There is no equals override, so events with
 * the same id remain distinct.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class PostIdEvent {
    @NotNull
    private final String postId;

    public PostIdEvent(@NotNull String postId) {
        Intrinsics.checkNotNullParameter(postId, "postId");
        this.postId = postId;
    }

    @NotNull
    public final String getPostId() {
        return postId;
    }
}
