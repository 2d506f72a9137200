/*
 * Passes extra replies to PostService through one lazily created instance. On success the "result"
 * object is written back to JSON text and sent with the request's top-level "extra_id", empty when
 * missing, and the same text is returned. On error nothing is reported to the service; only the
 * SCError built from the response is returned.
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
 * Handles the reply to an extra request: its "result", as text, goes to
 * PostService.onExtraResponse with the extra_id the request carried.
 */
public final class ExtraParser extends BaseSocketHandler implements ResponseParser<SocketResponseListener> {

    @Nullable
    private static volatile ExtraParser instance;

    private ExtraParser() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull SocketResponseListener service) {
        String result = ExtensionsKt.optJsonObject(responseObject, "result").toString();
        ((PostService) service).onExtraResponse(result, ExtensionsKt.optString(request, "extra_id", ""));
        return result;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull SocketResponseListener service) {
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static ExtraParser getInstance() {
        // Checked twice, outside and inside the lock, so only one instance is built.
        if (instance == null) {
            synchronized (ExtraParser.class) {
                if (instance == null) {
                    instance = new ExtraParser();
                }
            }
        }
        return instance;
    }
}
