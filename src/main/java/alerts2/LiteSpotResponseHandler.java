/*
 * Routes a socket reply to AlertsCallback: error replies go to notifyUpdate with the server's
 * message and code, and success replies are mapped from "result" into a LiteSpot for
 * onLiteSpotLoaded. A mapping failure falls back to notifyUpdate with a fixed message and code,
 * and the method returns a short status text saying whether parsing worked. One shared handler is
 * built lazily by the holder.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.LiteSpot;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiteSpotResponseHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile LiteSpotResponseHandler instance;

    private LiteSpotResponseHandler() {
        super();
    }

    public static LiteSpotResponseHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(LiteSpotResponseHandler spotResponseHandler) {
        instance = spotResponseHandler;
    }

    @NotNull
    public static final LiteSpotResponseHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError scError = ResponseUtils.parseError(responseObject);
        iSpotService.notifyUpdate(scError.getMessage(), scError.getCode());
        return scError;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject jsonRequest, @NotNull JsonObject jsonResponse,
                                   @NotNull AlertsCallback service) {
        LiteSpot liteSpot = null;
        try {
            // A failure here is logged, not thrown, so the code below sends exactly one of its two
            // notifications.
            liteSpot = getClient().fromJson(ExtensionsKt.optJsonObject(jsonResponse, "result"),
                    LiteSpot.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        String message = "Some error occurred";
        LiteSpot spot = liteSpot;
        if (spot != null) {
            service.onLiteSpotLoaded(spot);
        } else {
            service.notifyUpdate(message, 12000);
        }
        // Example: a successful parse returns "Parsed current channel lite: true"; a failed one
        // first sends ("Some error occurred", 12000) and then returns the same text ending in
        // false.
        return "Parsed current channel lite: " + (liteSpot != null);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final LiteSpotResponseHandler getInstance() {
            if (LiteSpotResponseHandler.getCachedInstance() == null) {
                // The lock plus the second null check keep simultaneous first calls from creating
                // two handlers.
                synchronized (LiteSpotResponseHandler.class) {
                    if (LiteSpotResponseHandler.getCachedInstance() == null) {
                        LiteSpotResponseHandler.setCachedInstance(new LiteSpotResponseHandler());
                    }
                }
            }
            LiteSpotResponseHandler cachedInstance = LiteSpotResponseHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
