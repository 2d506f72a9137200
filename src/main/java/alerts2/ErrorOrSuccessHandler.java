/*
 * Both callbacks report through notifyConnectionChange. parse builds an SCError from the response
 * and reports false with the error's message, while parseWithRequest reports true with an empty
 * message. Neither method reads the request, and the handler keeps no state, so the one shared
 * instance serves every call.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton handler of "/channel/leave": reports the outcome, with the error message on failure,
 * through notifyConnectionChange.
 */
public final class ErrorOrSuccessHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    private static final ErrorOrSuccessHandler instance = new ErrorOrSuccessHandler();

    private ErrorOrSuccessHandler() {
    }

    @NotNull
    public static ErrorOrSuccessHandler getSharedInstance() {
        return instance;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
        SCError scError = ResponseUtils.parseError(responseObject);
        service.notifyConnectionChange(false, scError.getMessage());
        // The same SCError is also handed back to the caller.
        return scError;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback service) {
        service.notifyConnectionChange(true, "");
        // The returned value is a fixed text, not taken from the request or the response.
        return "channel leave response received";
    }
}
