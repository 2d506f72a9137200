/*
 * Routes a login response to AlertsCallback. parse builds an SCError and passes its message and
 * code to notifyChannelRemoved. parseWithRequest reads the token and the channel strings from the
 * "result" object. Neither method reads the request argument, and no state is kept, so the single
 * instance can serve every response.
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
 * Singleton handler of "/mobile/custom/login": the app token and channel in "result" go to
 * notifyStatusChanged, a failure to notifyChannelRemoved.
 */
public final class TokenResponseHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    private static final TokenResponseHandler instance = new TokenResponseHandler();

    private TokenResponseHandler() {
    }

    @NotNull
    public static TokenResponseHandler getSharedInstance() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
        SCError scError = ResponseUtils.parseError(responseObject);
        service.notifyChannelRemoved(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback service) {
        JsonObject result = ExtensionsKt.optJsonObject(responseObject, "result");
        String token = ExtensionsKt.optString(result, "token");
        service.notifyStatusChanged(token, ExtensionsKt.optString(result, "_channel"));
        // Only the token is returned, and the method is marked as possibly returning null. The
        // channel goes only to the callback.
        return token;
    }
}
