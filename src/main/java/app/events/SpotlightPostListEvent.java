package app.events;

import java.util.List;
import com.garrivik.milestone.models.Post;
import org.jetbrains.annotations.NotNull;

/**
 * Carries the spotlight posts loaded for the activity feed.
 */
public final class SpotlightPostListEvent {
    @NotNull
    private final List<Post> posts;

    public SpotlightPostListEvent(@NotNull List<Post> posts) {
        this.posts = posts;
    }

    @NotNull
    public final List<Post> getPosts() {
        return posts;
    }
}
