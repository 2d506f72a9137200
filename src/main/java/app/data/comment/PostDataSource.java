/*
 * Declares suspending storage for posts: saving and deleting a single Post, fetching one post by
 * id, and fetching lists of posts for an id, for a user, for a group, or split into pinned and
 * unpinned sets. The nested DefaultImpls holds static helpers for the four pinned and unpinned
 * queries. Each helper fills in the boolean argument when a caller leaves it out, then forwards to
 * the interface method on the given instance.
 */
package app.data.comment;

import com.garrivik.milestone.models.Post;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PostDataSource {

    Object deletePost(@NotNull Post post, @NotNull Continuation<? super Unit> continuation);
        Object getPosts(@NotNull String id, @NotNull Continuation<? super List<Post>> continuation);
        /**
         * In this and the three other pinned and unpinned queries, the interface fixes only the
         * default of flag: true for the pinned queries and false for the unpinned ones, as
         * DefaultImpls shows.
         */
        Object getAllPinnedPosts(@NotNull String id, @NotNull String otherId, boolean flag, @NotNull Continuation<? super List<Post>> continuation);
        Object getAllUnPinnedPosts(@NotNull String id, @NotNull String otherId, boolean flag, @NotNull Continuation<? super List<Post>> continuation);
        Object getGroupPinnedPosts(@NotNull String id, @NotNull String otherId, boolean flag, @NotNull Continuation<? super List<Post>> continuation);
        Object getGroupPosts(@NotNull String id, @NotNull String otherId, @NotNull Continuation<? super List<Post>> continuation);
        Object getGroupUnPinnedPosts(@NotNull String id, @NotNull String otherId, boolean flag, @NotNull Continuation<? super List<Post>> continuation);

    Object getPost(@NotNull String postId, @NotNull Continuation<? super Post> continuation);
        Object getPostsByUser(@NotNull String id, @NotNull String otherId, @NotNull Continuation<? super List<Post>> continuation);

    Object savePost(@NotNull Post post, @NotNull Continuation<? super Unit> continuation);

    /**
     * Each helper takes the target instance, the full argument list, a bit mask of omitted
     * arguments and a handler. Bits follow argument position, so 1 is id, 2 is otherId and 4 is
     * flag; only bit 4 is checked, because flag is the one argument with a default.
     */
    public static final class DefaultImpls {
        public static /* synthetic */ Object getGroupUnPinnedPosts$default(
                PostDataSource postDataSource,
                String id,
                String otherId,
                boolean flag,
                Continuation continuation,
                int mask,
                Object handler) {
            // A non-null handler marks a super call with default arguments, which these helpers
            // refuse by throwing UnsupportedOperationException before any argument is used.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGroupUnPinnedPosts");
            }
            // With mask 4 the passed flag is ignored and replaced by false, so
            // getGroupUnPinnedPosts$default(ds, "g", "u", true, c, 4, null) calls
            // getGroupUnPinnedPosts("g", "u", false, c).
            if ((mask & 4) != 0) {
                flag = false;
            }
            return postDataSource.getGroupUnPinnedPosts(id, otherId, flag, continuation);
        }

        public static /* synthetic */ Object getAllUnPinnedPosts$default(
                PostDataSource postDataSource,
                String id,
                String otherId,
                boolean flag,
                Continuation continuation,
                int mask,
                Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllUnPinnedPosts");
            }
            if ((mask & 4) != 0) {
                flag = false;
            }
            return postDataSource.getAllUnPinnedPosts(id, otherId, flag, continuation);
        }

        public static /* synthetic */ Object getAllPinnedPosts$default(
                PostDataSource postDataSource,
                String id,
                String otherId,
                boolean flag,
                Continuation continuation,
                int mask,
                Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAllPinnedPosts");
            }
            // Pinned queries default to true instead: mask 4 turns any passed flag into true,
            // while mask 0 keeps the caller's value.
            if ((mask & 4) != 0) {
                flag = true;
            }
            return postDataSource.getAllPinnedPosts(id, otherId, flag, continuation);
        }

        public static /* synthetic */ Object getGroupPinnedPosts$default(
                PostDataSource postDataSource,
                String id,
                String otherId,
                boolean flag,
                Continuation continuation,
                int mask,
                Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getGroupPinnedPosts");
            }
            if ((mask & 4) != 0) {
                flag = true;
            }
            return postDataSource.getGroupPinnedPosts(id, otherId, flag, continuation);
        }
    }
}
