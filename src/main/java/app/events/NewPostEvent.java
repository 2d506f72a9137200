package app.events;

import com.garrivik.milestone.models.Post;
import org.jetbrains.annotations.Nullable;

/**
 * Carries a post received from the server.
 */
public final class NewPostEvent {
    @Nullable
    private final Post post;

    public NewPostEvent(@Nullable Post post) {
        this.post = post;
    }
}
