/*
 * Decodes the post in a reply's "result" and passes it to onPostHidden on the PostFeedCallback.
 * Error replies become an SCError, and its code and message go to onTypedMessage. One handler
 * instance is created lazily and shared by all callers.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SCError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PostActionHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile PostActionHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private PostActionHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback service
    ) {
        // This error path does notify the callback, giving it the code and the message as separate
        // arguments.
        SCError scError = ResponseUtils.toSCError(responseObject);
        service.onTypedMessage(scError.getCode(), scError.getMessage());
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull PostFeedCallback service
    ) {
        // Returned as null when decoding throws; if only onPostHidden throws, the decoded post is
        // still returned.
        Post post = null;
        try {
            final JsonElement postJson = ExtensionsKt.optJsonObject(responseObject, "result");
            post = getClient().fromJson(postJson, Post.class);
            service.onPostHidden(post);
        } catch (Exception e) {
            // Logged at warning level and swallowed, so callers never see the exception.
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return post;
    }

    @NotNull
    public static final PostActionHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final PostActionHandler getInstance() {
            // Double-checked locking on the class object builds the handler once, even when the
            // first calls come from several threads.
            if (instance == null) {
                synchronized (PostActionHandler.class) {
                    if (instance == null) {
                        instance = new PostActionHandler();
                    }
                }
            }
            PostActionHandler actionHandler = instance;
            return actionHandler;
        }
    }
}
