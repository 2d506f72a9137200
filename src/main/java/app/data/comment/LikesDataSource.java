package app.data.comment;

import com.garrivik.milestone.models.LikesData;

import java.util.List;

import jm.v_2;

import app.data.model.PostWithLikes;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Likes are read and deleted by post id, while saving takes a whole list of LikesData with no post
 * id argument.
 */
public interface LikesDataSource {

    @Nullable
    Object deleteLikes(@NotNull String postId, @NotNull d_2<? super v_2> continuation);

    @Nullable
    Object getLikes(@NotNull String postId, @NotNull d_2<? super PostWithLikes> continuation);

    @Nullable
    Object saveLikes(@NotNull List<LikesData> list, @NotNull d_2<? super v_2> continuation);
}
