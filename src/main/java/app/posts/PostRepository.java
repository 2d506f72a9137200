/*
 * Declares asynchronous access to a single post by id: fetch, delete and update, each taking a
 * Continuation that receives the Post or Unit result in Kotlin coroutine style.
 */
package app.posts;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public interface PostRepository {

    @Nullable
    Object getPost(@NotNull String postId , @NotNull Continuation<? super Post> $completion);

    @Nullable
    Object deletePost(@NotNull String postId , @NotNull Continuation<? super Unit> $completion);

    @Nullable
    Object updatePost(@NotNull Post post , @NotNull Continuation<? super Unit> $completion);
}
