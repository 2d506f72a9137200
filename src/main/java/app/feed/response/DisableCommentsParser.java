/*
 * Passes enable and disable comments replies to PostService through one lazily created instance.
 * The success handler takes the post id from the request's "d" object under "_post" and the
 * message from the response, each empty when missing, and returns the message. The error handler
 * gets no request, so it takes the post id from the response's "i" member and the text from its
 * SCError, and returns that error.
 */
package app.feed.response;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.feed5.PostService;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.network.SocketResponseListener;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;

/**
 * Handles the reply to enabling or disabling comments on a post: the path, the server's message
 * and the post id go to PostService.onPostActionResult, on success and on error alike.
 */
public final class DisableCommentsParser extends BaseSocketHandler implements ResponseParser<SocketResponseListener> {

    @Nullable
    private static volatile DisableCommentsParser instance;

    private DisableCommentsParser() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull SocketResponseListener service) {
        String postId = ExtensionsKt.optString(ExtensionsKt.optJsonObject(request, "d"), "_post", "");
        String message = ExtensionsKt.optString(responseObject, "message", "");
        ((PostService) service).onPostActionResult(ResponseUtils.getUrl(responseObject), message, postId);
        return message;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull SocketResponseListener service) {
        SCError error = ResponseUtils.toSCError(responseObject);
        ((PostService) service).onPostActionResult(ResponseUtils.getUrl(responseObject), error.getMessage(),
                ResponseUtils.getPostId(responseObject));
        return error;
    }

    @NotNull
    public static DisableCommentsParser getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // check stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (DisableCommentsParser.class) {
                if (instance == null) {
                    instance = new DisableCommentsParser();
                }
            }
        }
        return instance;
    }
}
