/*
 * Handles the reply to deleting a comment. parseWithRequest converts the reply's "result" object
 * into a DeleteCommentResponse and passes it to onCommentDeleted. parse only converts an error
 * reply into an error object and leaves the callback alone. A single handler is created on first
 * use and shared through the companion.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.response.DeleteCommentResponse;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeleteCommentResponseHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile DeleteCommentResponseHandler instance;

    private DeleteCommentResponseHandler() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        DeleteCommentResponse commentDeleted = null;

        try {
            // If parsing throws, onCommentDeleted is not called and null is returned. If the
            // callback throws, the parsed response is still returned after the error is logged.
            commentDeleted = this.getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), DeleteCommentResponse.class);
            service.onCommentDeleted(commentDeleted);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }

        return commentDeleted;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static final DeleteCommentResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final DeleteCommentHandlerCompanion companion = new DeleteCommentHandlerCompanion();

    public static final class DeleteCommentHandlerCompanion {
        private DeleteCommentHandlerCompanion() {
        }

        @NotNull
        public final DeleteCommentResponseHandler getInstance() {
            // Double-checked locking on the class object; the volatile field makes the unlocked
            // read see a fully built handler.
            if (DeleteCommentResponseHandler.instance == null) {
                synchronized (DeleteCommentResponseHandler.class) {
                    if (DeleteCommentResponseHandler.instance == null) {
                        DeleteCommentResponseHandler.instance = new DeleteCommentResponseHandler();
                    }
                }
            }

            return DeleteCommentResponseHandler.instance;
        }
    }
}
