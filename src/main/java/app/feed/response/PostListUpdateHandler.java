/*
 * Turns a filtered feed reply into a list of posts and passes it to onFeedFiltered on the
 * PostFeedCallback, together with the request parsed back from the call. Parsing is done by
 * parsePosts and parseFeedRequest from BaseFeedResponseHandler. One handler is created lazily and
 * shared.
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

public final class PostListUpdateHandler extends BaseFeedResponseHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostListUpdateHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostListUpdateHandler() {
    }

    @NotNull
    @Override
    public Object parse(@NotNull final JsonObject responseObject,
                        @NotNull final PostFeedCallback iFeedService) {
        // Failure is passed on as onFeedFiltered with both arguments null, and then the SCError is
        // returned.
        iFeedService.onFeedFiltered(null, null);
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // The posts are parsed by the same base routine as the page-load handler. There is no
        // catch, so exceptions from parsing or from the callback reach the caller; a null request
        // goes to parseFeedRequest unchanged.
        List<Post> posts = parsePosts(responseObject);
        service.onFeedFiltered(posts, parseFeedRequest(request));
        return posts;
    }

    @NotNull
    public static final PostListUpdateHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostListUpdateHandler getInstance() {
            // Double-checked locking with a volatile field: at most one handler is built, and
            // every thread sees it fully constructed.
            if (PostListUpdateHandler.instance == null) {
                synchronized (PostListUpdateHandler.class) {
                    if (PostListUpdateHandler.instance == null) {
                        PostListUpdateHandler.instance = new PostListUpdateHandler();
                    }
                }
            }
            PostListUpdateHandler updateHandler = PostListUpdateHandler.instance;
            return updateHandler;
        }
    }
}
