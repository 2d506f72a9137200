/*
 * Holds one post, rejecting null in the constructor; equality is identity, since equals is not
 * overridden.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;

public final class PostClickEvent {
    @NotNull
    private Post post;

    public PostClickEvent(@NotNull Post post) {
        super();
        Intrinsics.checkNotNullParameter(post, "post");
        this.post = post;
    }
}
