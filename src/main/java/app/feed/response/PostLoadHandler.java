/*
 * Decodes the post in a reply's "result" with the inherited JSON client and passes it to
 * onPostLoaded on the PostFeedCallback. Error replies are only converted to an SCError, and no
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

public final class PostLoadHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostLoadHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostLoadHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // The caller is left to report this error, because nothing on the callback is called here.
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable final JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // Returned as null when decoding throws; if only onPostLoaded throws, the decoded post is
        // still returned.
        Post post = null;
        try {
            final JsonElement postJson = ExtensionsKt.optJsonObject(responseObject, "result");
            post = getClient().fromJson(postJson, Post.class);
            service.onPostLoaded(post);
        } catch (Exception e) {
            // Logged at error level and swallowed, so parseWithRequest never throws to its caller.
            SCLogsManager.getInstance().errorThrowable(e);
        }
        return post;
    }

    @NotNull
    public static final PostLoadHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostLoadHandler getInstance() {
            // The outer check skips locking on later calls; the inner check, made under the class
            // lock, ensures a single handler.
            if (PostLoadHandler.instance == null) {
                synchronized (PostLoadHandler.class) {
                    if (PostLoadHandler.instance == null) {
                        PostLoadHandler.instance = new PostLoadHandler();
                    }
                }
            }
            PostLoadHandler loadHandler = PostLoadHandler.instance;
            return loadHandler;
        }
    }
}
