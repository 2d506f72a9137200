/*
 * Declares suspending storage for likes: deleting and reading the likes of a post by post id, with
 * the read yielding a PostWithLikes, and saving a list of LikesData.
 */
package app.data.comment;

import com.garrivik.milestone.models.LikesData;

import java.util.List;

import kotlin.Unit;
import app.data.model.PostWithLikes;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LikesDataSource {

    Object deleteLikes(@NotNull String postId, @NotNull Continuation<? super Unit> continuation);

    Object getLikes(@NotNull String postId, @NotNull Continuation<? super PostWithLikes> continuation);

    Object saveLikes(@NotNull List<LikesData> list, @NotNull Continuation<? super Unit> continuation);
}
