/*
 * Turns a socket reply to comment creation into a CommentCreateResponse and hands it to a
 * PostFeedCallback. Callers reach one shared handler through obtain, which Companion.getInstance
 * creates on first use with double-checked locking on the class object. An error reply goes
 * through parse, which only converts it to an SCError and notifies nobody. A successful reply goes
 * through parseWithRequest, which maps the "result" object with the inherited JSON client and
 * passes it to onCommentReplied.
 */
package app.feed.response;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentCreateHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile CommentCreateHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private CommentCreateHandler() {
    }

    @NotNull
    @Override
    public Object parse(
            @NotNull final JsonObject responseObject,
            @NotNull final PostFeedCallback iFeedService
    ) {
        // No callback method is called on this error path, so the caller has to report the failure
        // itself.
        return ResponseUtils.toSCError(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(
            @Nullable JsonObject request,
            @NotNull final JsonObject responseObject,
            @NotNull PostFeedCallback service
    ) {
        // Starts as null so that null is returned when mapping throws before the assignment; the
        // request argument is not used.
        CommentCreateResponse createComment = null;
        // The converted response goes to onCommentReplied. Any exception, including one from that
        // callback, is logged and swallowed, so the return value is null when conversion threw.
        try {
            final JsonElement commentCreateJson = ExtensionsKt.optJsonObject(responseObject, "result");
            createComment = getClient().fromJson(commentCreateJson, CommentCreateResponse.class);
            service.onCommentReplied(createComment);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
        }
        return createComment;
    }

    @NotNull
    public static final CommentCreateHandler obtain() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final CommentCreateHandler getInstance() {
            // The outer check avoids locking once the handler exists; the inner check keeps two
            // threads that both saw null from creating two handlers.
            if (instance == null) {
                synchronized (CommentCreateHandler.class) {
                    if (instance == null) {
                        instance = new CommentCreateHandler();
                    }
                }
            }
            CommentCreateHandler createHandler = instance;
            return createHandler;
        }
    }
}
