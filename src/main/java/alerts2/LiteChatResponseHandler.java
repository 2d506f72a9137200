/*
 * Routes a socket reply to AlertsCallback: an error reply becomes notifyChannelUpdated with the
 * server's message and code, and a success reply is mapped from "result" into a LiteChatResponse
 * and handed to notifyChatResponse. When that mapping fails, the same notifyChannelUpdated path
 * reports a fixed message and code, so a listener gets server errors and mapping failures through
 * one method. The shared instance comes from the holder's lazy, class-locked creation.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.LiteChatResponse;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LiteChatResponseHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final LiteChatResponseHandler.InstanceHolder holder = new LiteChatResponseHandler.InstanceHolder();
    @Nullable
    private static volatile LiteChatResponseHandler instance;

    private LiteChatResponseHandler() {
    }

    public static final LiteChatResponseHandler getCachedInstance() {
        return instance;
    }
    public static final void setCachedInstance(LiteChatResponseHandler liteChatResponseHandler) {
        instance = liteChatResponseHandler;
    }

    @NotNull
    public static final LiteChatResponseHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError scError = ResponseUtils.parseError(responseObject);
        iSpotService.notifyChannelUpdated(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject jsonRequest, @NotNull JsonObject jsonResponse,
                                   @NotNull AlertsCallback iChannelService) {
        LiteChatResponse liteChatResponse = null;
        try {
             // A mapping exception is only logged here; liteChatResponse stays null, and the
             // branch below reports it.
             liteChatResponse = getClient().fromJson(ExtensionsKt.optJsonObject(jsonResponse, "result"),
                    LiteChatResponse.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        String message = "Some error occurred";
        // Example: if "result" cannot be mapped, the callback gets ("Some error occurred", 14001)
        // and the method returns null; otherwise the parsed object is both delivered and returned.
        if (liteChatResponse != null) {
            iChannelService.notifyChatResponse(liteChatResponse);
        } else {
            iChannelService.notifyChannelUpdated(message, 14001);
        }
        return liteChatResponse;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final LiteChatResponseHandler getInstance() {
            // Checked again inside the lock so that concurrent first callers create only one
            // handler.
            if (LiteChatResponseHandler.getCachedInstance() == null) {
                synchronized (LiteChatResponseHandler.class) {
                    if (LiteChatResponseHandler.getCachedInstance() == null) {
                        LiteChatResponseHandler.setCachedInstance(new LiteChatResponseHandler());
                    }
                }
            }
            LiteChatResponseHandler cachedInstance = LiteChatResponseHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
