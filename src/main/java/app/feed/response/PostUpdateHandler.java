/*
 * Decodes the post in a reply's "result" with the inherited JSON client and passes it to
 * onPostDeleted on the PostFeedCallback. Error replies are only converted to an SCError, and no
 * callback method is called for them. One handler is created lazily and shared by all callers.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostUpdateHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostUpdateHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostUpdateHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull JsonObject responseObject,
            @NotNull final PostFeedCallback iFeedService
    ) {
        // Nothing on the callback is called here, so the caller is left to report the error.
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // Returned as null when decoding throws; if only onPostDeleted throws, the decoded post is
        // still returned.
        Post post = null;
        try {
            final JsonElement postJson = ExtensionsKt.optJsonObject(responseObject, "result");
            post = getClient().fromJson(postJson, Post.class);
            service.onPostDeleted(post);
        } catch (Exception e) {
            // Logged at warning level and swallowed, so parseWithRequest never throws to its
            // caller.
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return post;
    }

    @NotNull
    public static final PostUpdateHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostUpdateHandler getInstance() {
            // Double-checked creation on the class lock: concurrent first calls still share one
            // handler, published through the volatile field.
            if (PostUpdateHandler.instance == null) {
                synchronized (PostUpdateHandler.class) {
                    if (PostUpdateHandler.instance == null) {
                        PostUpdateHandler.instance = new PostUpdateHandler();
                    }
                }
            }
            PostUpdateHandler updateHandler = PostUpdateHandler.instance;
            return updateHandler;
        }
    }
}
