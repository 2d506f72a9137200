/*
 * Declares one accessor typed as a non-null list of posts, with no fields.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PostListHolder {
    @NotNull
    public final List<Post> getPosts() {
        throw null;
    }
}
