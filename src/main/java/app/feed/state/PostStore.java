package app.feed.state;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.Post;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persistence contract for posts and their comments, with lookups by id, key, user or status,
 * per-field updates, counts, deletes and a full clear. isReady reports whether the store can be
 * used, and close ends its use, so callers should check the first before working with the store
 * and call the second last.
 */
public interface PostStore {

    void insertPost(@NotNull Post post);

    void updatePost(@NotNull Post post);

    boolean isReady();

    /**
     * Both lookups are declared nullable, so callers must handle a null result.
     */
    @Nullable
    Post findPostById(@NotNull String id);

    @Nullable
    Post findPostByKey(@NotNull String key);

    void setTitle(@NotNull Post post, @NotNull String title);

    void setLikes(@NotNull Post post, int likes);

    void setStatus(@NotNull Post post, int status);

    /**
     * Unlike the other post-taking methods here, savePost accepts a null post.
     */
    void savePost(@Nullable Post post);

    void attachToPost(@NotNull Post post, @NotNull String remoteId);

    @NotNull
    List<Post> getPostsByUser(@NotNull String userId);

    void saveComments(@NotNull List<Comment> comments, @NotNull String postId);

    void insertComment(@NotNull Comment comment);

    void deleteComment(@NotNull Comment comment);

    void clearAll();

    void deletePostsByUser(@NotNull String userId);

    int countPosts(@NotNull final String userId);

    int countComments(@NotNull String postId);

    @NotNull
    List<Post> getPendingPosts(@NotNull String status);

    void removePost(@NotNull String remoteId);

    void close();
}
