/*
 * Base for like handlers: parseNewLike converts the reply's "result" object into a NewLike through
 * the client from getClient(). Any failure is logged as a warning and null is returned instead of
 * an exception.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.NewLike;

import app.network.BaseSocketHandler;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseLikeResponseHandler extends BaseSocketHandler {

    @Nullable
    protected final NewLike parseNewLike(@NotNull JsonObject responseObject) {
        NewLike newLike = null;

        try {
            newLike = this.getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), NewLike.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return newLike;
    }

}
