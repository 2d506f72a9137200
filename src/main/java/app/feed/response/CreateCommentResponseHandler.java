/*
 * Handles the reply to creating a comment. parseWithRequest converts the reply's "result" object
 * into a CommentCreateResponse and hands it to onCommentCreated. parse converts an error reply
 * into an error object without notifying the callback. One handler is built lazily and shared
 * through the companion.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.CommentCreateResponse;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateCommentResponseHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile CreateCommentResponseHandler instance;

    private CreateCommentResponseHandler() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        CommentCreateResponse comment = null;

        try {
            // If parsing throws, onCommentCreated is skipped and null is returned. If only the
            // callback throws, the parsed comment is still returned and the error is logged.
            comment = this.getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), CommentCreateResponse.class);
            service.onCommentCreated(comment);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }

        return comment;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static final CreateCommentResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final CreateCommentHandlerCompanion companion = new CreateCommentHandlerCompanion();

    public static final class CreateCommentHandlerCompanion {
        private CreateCommentHandlerCompanion() {
        }

        @NotNull
        public final CreateCommentResponseHandler getInstance() {
            // The unlocked check avoids the monitor after the first call; the retest inside the
            // lock keeps concurrent first calls from creating two handlers.
            if (CreateCommentResponseHandler.instance == null) {
                synchronized (CreateCommentResponseHandler.class) {
                    if (CreateCommentResponseHandler.instance == null) {
                        CreateCommentResponseHandler.instance = new CreateCommentResponseHandler();
                    }
                }
            }

            return CreateCommentResponseHandler.instance;
        }
    }
}
