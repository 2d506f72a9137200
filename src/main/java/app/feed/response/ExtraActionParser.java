/*
 * Passes extra action replies to PostService through one lazily created instance. On success the
 * response's "result" object is written back to JSON text and sent with two ids read from the top
 * level of the request, not from its "d" object, each empty when missing; that text is also
 * returned. Error replies reach no callback: the error handler only turns the response into an
 * SCError and returns it.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.feed5.PostService;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.network.SocketResponseListener;

/**
 * Handles the reply to an extra action request: its "result", as text, goes to
 * PostService.onExtraActionResponse with the extra_id and extra_actionId the request carried.
 */
public final class ExtraActionParser extends BaseSocketHandler implements ResponseParser<SocketResponseListener> {

    @Nullable
    private static volatile ExtraActionParser instance;

    private ExtraActionParser() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull SocketResponseListener service) {
        String result = ExtensionsKt.optJsonObject(responseObject, "result").toString();
        ((PostService) service).onExtraActionResponse(result, ExtensionsKt.optString(request, "extra_id", ""),
                ExtensionsKt.optString(request, "extra_actionId", ""));
        return result;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull SocketResponseListener service) {
        // An "error" object or text becomes the SCError; an absent or unreadable one gives the
        // default error.
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static ExtraActionParser getInstance() {
        if (instance == null) {
            synchronized (ExtraActionParser.class) {
                if (instance == null) {
                    instance = new ExtraActionParser();
                }
            }
        }
        return instance;
    }
}
