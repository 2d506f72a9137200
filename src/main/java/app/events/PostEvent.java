package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Event carrying a post
 */

public final class PostEvent {

    /**
     * Not final, yet only the constructor assigns it.
     */
    @NotNull
    private Post post;

    @NotNull
    public final Post getPost() {
        return this.post;
    }

    public PostEvent(@NotNull Post post) {
        l_2.f(post, "post");
        this.post = post;
    }
}
