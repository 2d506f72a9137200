/*
 * Bundles a like request, the post it belongs to and a reacted flag into one event; only the two
 * objects are null-checked, and with no equals override two events compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class CreateLikeEvent {
    @NotNull
    private NewLike newLike;
    @NotNull
    private Post post;
    private boolean reacted;

    public CreateLikeEvent(@NotNull NewLike newLike, @NotNull Post post, boolean reacted) {
        Intrinsics.checkNotNullParameter(newLike, "newLike");
        Intrinsics.checkNotNullParameter(post, "post");
        this.newLike = newLike;
        this.post = post;
        this.reacted = reacted;
    }

    @NotNull
    public final NewLike getNewLike() {
        return newLike;
    }

    @NotNull
    public final Post getPost() {
        return post;
    }

    /**
     * Returns the flag given at construction; with no setter the value stays as built.
     */
    public final boolean isReacted() {
        return reacted;
    }


}
