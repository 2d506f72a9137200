/*
 * parse builds an SCError from the response, hands its message and code to notifyResetCount and
 * returns the error. parseWithRequest reads the integer "count" inside "result" and passes it to
 * notifyUnreadCount. The request argument is never read, and the class keeps no state beyond its
 * single instance.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton handler of "/get/unread/alerts/count": the count in "result" goes to
 * notifyUnreadCount, and a failure resets the count.
 */
public final class UnreadCountHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    private static final UnreadCountHandler instance = new UnreadCountHandler();

    private UnreadCountHandler() {
    }

    @NotNull
    public static UnreadCountHandler getSharedInstance() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
        SCError scError = ResponseUtils.parseError(responseObject);
        service.notifyResetCount(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback service) {
        // Both lookups use the opt helpers rather than direct member access.
        int count = ExtensionsKt.optInt(ExtensionsKt.optJsonObject(responseObject, "result"), "count");
        service.notifyUnreadCount(count);
        // The int is boxed to an Integer when it is returned as Object.
        return count;
    }
}
