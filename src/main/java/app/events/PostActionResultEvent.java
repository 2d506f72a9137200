package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * Result of a post action: the server message, the post id and the request path.
 */
public final class PostActionResultEvent {
    @Nullable
    private final String message;
    @Nullable
    private final String postId;
    @Nullable
    private final String path;

    public PostActionResultEvent(@Nullable String message, @Nullable String postId, @Nullable String path) {
        this.message = message;
        this.postId = postId;
        this.path = path;
    }
}
