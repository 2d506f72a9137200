/*
 * Handles the reply to a comment request. parseWithRequest converts the "result" object into a
 * CommentCreateResponse, restores the post's user from a bare id and passes the result to
 * onCommentUpdated on the callback. parse turns an error reply into an error object. One shared
 * instance is created lazily through the companion's double-checked locking.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.utils.ObjectHelper;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentCreateResponseHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile CommentCreateResponseHandler instance;

    private CommentCreateResponseHandler() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        CommentCreateResponse comment = null;
        try {
            JsonObject resultObject = ExtensionsKt.optJsonObject(responseObject, "result");
            JsonObject postObject = ExtensionsKt.optJsonObject(resultObject, "_post");

            // `_post._user` holds only the user id: it is removed before parsing and set on the post's user afterwards.
            String userId = "";
            // A failure here, for instance when "_post" is missing, only logs a debug line. userId
            // keeps its initial value and the comment is still parsed.
            try {
                userId = ExtensionsKt.optString(postObject, "_user", "");
                if(ObjectHelper.isNotEmpty(userId)) {
                    postObject.remove("_user");
                }
            } catch (final Exception ex) {
                SCLogsManager.getInstance().debugCaller("_user not found");
            }

            // comment is assigned before the user fix-up. If that step throws (e.g. get_post()
            // returns null), the parsed object is still returned but onCommentUpdated is skipped.
            comment = this.getClient().fromJson(resultObject, CommentCreateResponse.class);
            if(ObjectHelper.isNotEmpty(userId)) {
                // A fresh SpotUser replaces whatever user the parsed post held, carrying only the
                // id.
                comment.get_post().setUser(new SpotUser());
                SpotUser user = comment.get_post().getUser();
                user.setId(userId);
            }

            service.onCommentUpdated(comment);
        } catch (Exception e) {
            // Logged as an error. The return value is null only when parsing itself failed.
            SCLogsManager.getInstance().errorThrowable(e);
        }

        return comment;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        // Only converts the reply; the callback is not notified of the error.
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static final CommentCreateResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final CommentCreateHandlerCompanion companion = new CommentCreateHandlerCompanion();

    public static final class CommentCreateHandlerCompanion {
        private CommentCreateHandlerCompanion() {
        }

        @NotNull
        public final CommentCreateResponseHandler getInstance() {
            // Double-checked locking: the unlocked test skips the monitor once the handler exists.
            // The locked retest stops two threads that both saw null from each building one.
            if (CommentCreateResponseHandler.instance == null) {
                synchronized (CommentCreateResponseHandler.class) {
                    if (CommentCreateResponseHandler.instance == null) {
                        CommentCreateResponseHandler.instance = new CommentCreateResponseHandler();
                    }
                }
            }

            return CommentCreateResponseHandler.instance;
        }
    }
}
