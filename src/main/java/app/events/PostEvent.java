/*
 * Wraps a required Post; the constructor rejects null and there is no setter, so getPost always
 * returns the post it was given.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event carrying a post
 */

public final class PostEvent {

    @NotNull
    private Post post;

    @NotNull
    public final Post getPost() {
        return this.post;
    }

    public PostEvent(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "post");
        this.post = post;
    }
}
