/*
 * Handles a content-moderation reply. The "result" object becomes a ContentModerationModel
 * delivered to onModerationLoaded, and parseWithRequest returns a status string rather than the
 * model. Error replies go through parse, which builds an error object and reports its message and
 * code to onStatusUpdated. A single lazily built instance is shared via the companion.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.SCError;

import java.lang.reflect.Type;

import app.feed5.PostFeedCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentModerationResponseHandler extends BaseSocketHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile ContentModerationResponseHandler instance;

    private ContentModerationResponseHandler() {
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        String message;
        try {
            JsonElement resultJson = ExtensionsKt.optJsonObject(responseObject, "result");
            Type type = (new ContentModerationTypeToken()).getType();
            // The object is serialised to text and parsed again with the token's type. If
            // resultJson is null, toString throws and the catch path below runs.
            Object parsed = this.getClient().fromJson(resultJson.toString(), type);
            ContentModerationModel moderationModel = (ContentModerationModel) parsed;
            // The callback runs before the message is built. An exception thrown by the callback
            // therefore also lands in the catch and replaces the success text.
            service.onModerationLoaded(moderationModel);
            message = "content moderation response " + moderationModel;
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            // The return is a String on both paths: the exception text, or the fixed fallback when
            // the exception carries no message.
            message = e.getMessage();
            if (message == null) {
                message = "Some error occurred while parsing content moderation response";
            }
        }

        return message;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        SCError error = ResponseUtils.toError(responseObject);
        // Unlike the other handlers' parse, this one also pushes the error's message and code to
        // the callback before returning the error.
        service.onStatusUpdated(error.getMessage(), error.getCode());
        return error;
    }

    @NotNull
    public static final ContentModerationResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final ContentModerationHandlerCompanion companion = new ContentModerationHandlerCompanion();

    public static final class ContentModerationHandlerCompanion {
        private ContentModerationHandlerCompanion() {
        }

        @NotNull
        public final ContentModerationResponseHandler getInstance() {
            // Same double-checked locking as the other handlers: the locked retest ensures only
            // one instance is ever assigned.
            if (ContentModerationResponseHandler.instance == null) {
                synchronized (ContentModerationResponseHandler.class) {
                    if (ContentModerationResponseHandler.instance == null) {
                        ContentModerationResponseHandler.instance = new ContentModerationResponseHandler();
                    }
                }
            }

            return ContentModerationResponseHandler.instance;
        }

    }
}
