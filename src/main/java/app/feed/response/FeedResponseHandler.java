/*
 * Handles a feed page reply. The posts come from "result" then "posts" via parsePostsFromFeed. The
 * request's "d" payload is parsed into a FeedRequest, so onMorePostsLoaded receives both the posts
 * and the request they answer. On an error reply, parse still calls onMorePostsLoaded with both
 * arguments null, then returns the error object. One handler is created lazily and shared.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.FeedRequest;

import java.util.List;

import app.feed5.PostFeedCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedResponseHandler extends BaseFeedResponseHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile FeedResponseHandler instance;

    private FeedResponseHandler() {
    }

    @NotNull
    public static final FeedResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final FeedHandlerCompanion companion = new FeedHandlerCompanion();

    public static final class FeedHandlerCompanion {
        private FeedHandlerCompanion() {
        }

        @NotNull
        public final FeedResponseHandler getInstance() {
            // Unlocked check first, then a retest under the class lock, so only one handler is
            // ever assigned.
            if (FeedResponseHandler.instance == null) {
                synchronized (FeedResponseHandler.class) {
                    if (FeedResponseHandler.instance == null) {
                        FeedResponseHandler.instance = new FeedResponseHandler();
                    }
                }
            }

            return FeedResponseHandler.instance;
        }

    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback iFeedService) {
        // posts may be null here after a failed parse; it is still passed on and returned.
        List<Post> posts = parsePostsFromFeed(responseObject);
        try {
            // A failure converting the request, or thrown inside the callback, only logs a
            // warning. In that case the callback may never run, but posts is returned either way.
            iFeedService.onMorePostsLoaded(posts, this.getClient().fromJson(ExtensionsKt.optJsonObject(request, "d"), FeedRequest.class));
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return posts;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback iFeedService) {
        iFeedService.onMorePostsLoaded(null, null);
        return ResponseUtils.toError(responseObject);
    }


}
