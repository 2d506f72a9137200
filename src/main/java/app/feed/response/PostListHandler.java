/*
 * Turns a feed page reply into a list of posts and passes it to onFeedLoaded on the
 * PostFeedCallback, together with the request parsed back from the call. Decoding is done by
 * parsePosts and parseFeedRequest from BaseFeedResponseHandler; this class only connects their
 * results to the callback. One handler is created lazily and shared.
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

public final class PostListHandler extends BaseFeedResponseHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostListHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostListHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback iFeedService
    ) {
        // On failure the callback is still called, with both arguments null, before the SCError is
        // returned.
        iFeedService.onFeedLoaded(null, null);
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // Posts are parsed before the callback runs. With no catch here, an exception from either
        // step reaches the caller; a null request is passed to parseFeedRequest as it is.
        final List<Post> posts = parsePosts(responseObject);
        service.onFeedLoaded(posts, parseFeedRequest(request));
        return posts;
    }

    @NotNull
    public static final PostListHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostListHandler getInstance() {
            // Lazy double-checked creation on the class lock, so all callers share one handler.
            if (PostListHandler.instance == null) {
                synchronized (PostListHandler.class) {
                    if (PostListHandler.instance == null) {
                        PostListHandler.instance = new PostListHandler();
                    }
                }
            }
            PostListHandler listHandler = PostListHandler.instance;
            return listHandler;
        }
    }
}
