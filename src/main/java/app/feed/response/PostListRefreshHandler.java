/*
 * Turns a feed refresh reply into a list of posts and passes it to onFeedRefreshed on the
 * PostFeedCallback, together with the request parsed back from the call. Decoding is done by
 * parsePostsFromFeed and parseFeedRequest from BaseFeedResponseHandler. One handler is created
 * lazily and shared.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.milestone.models.Post;
import com.google.gson.JsonObject;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostListRefreshHandler extends BaseFeedResponseHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostListRefreshHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostListRefreshHandler() {
    }

    @NotNull
    @Override
    public Object parse(@NotNull final JsonObject responseObject,
                        @NotNull final PostFeedCallback service) {
        // The failure is still reported: onFeedRefreshed gets null posts and a null request before
        // the SCError is returned.
        service.onFeedRefreshed(null, null);
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // The posts are read by parsePostsFromFeed, not by the parsePosts that the load and filter
        // handlers use. No exception is caught here, so parsing or callback errors reach the
        // caller.
        final List<Post> posts = parsePostsFromFeed(responseObject);
        service.onFeedRefreshed(posts, parseFeedRequest(request));
        return posts;
    }

    @NotNull
    public static final PostListRefreshHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostListRefreshHandler getInstance() {
            // The first check avoids the lock once the handler exists; the second, made under the
            // class lock, stops two threads from each building one.
            if (PostListRefreshHandler.instance == null) {
                synchronized (PostListRefreshHandler.class) {
                    if (PostListRefreshHandler.instance == null) {
                        PostListRefreshHandler.instance = new PostListRefreshHandler();
                    }
                }
            }
            PostListRefreshHandler listHandler = PostListRefreshHandler.instance;
            return listHandler;
        }
    }
}
