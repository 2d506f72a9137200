/*
 * Answers a socket reply without reading any field of a success response; the only data forwarded
 * is an error's code and message, passed code first. The shared handler is created once by the
 * holder under a class lock.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Singleton handler. Success calls notifyRefreshComplete, and a server error calls notifyApiError.
 */
public final class SelectedResponseHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile SelectedResponseHandler instance;

    private SelectedResponseHandler() {
    }

    public static SelectedResponseHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(SelectedResponseHandler spotRespHandler) {
        instance = spotRespHandler;
    }

    @NotNull
    public static final SelectedResponseHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError scError = ResponseUtils.parseError(responseObject);
        // Code comes before message here, unlike notifyStatusCode and notifyUpdate in the other
        // handlers.
        iSpotService.notifyApiError(scError.getCode(), scError.getMessage());
        return scError;
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback alertsCallback) {
        String message;
        // An exception from notifyRefreshComplete is logged and its message returned in place of
        // the success text, so it does not propagate to the socket caller.
        try {
            alertsCallback.notifyRefreshComplete();
            message = "read selected response received";
        } catch (Exception e) {
            SCLogsManager.getInstance().errorThrowable(e);
            message = e.getMessage();
        }

        return message;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final SelectedResponseHandler getInstance() {
            // The second null check under the lock stops two first callers from each creating a
            // handler.
            if (SelectedResponseHandler.getCachedInstance() == null) {
                synchronized (SelectedResponseHandler.class) {
                    if (SelectedResponseHandler.getCachedInstance() == null) {
                        SelectedResponseHandler.setCachedInstance(new SelectedResponseHandler());
                    }
                }
            }
            SelectedResponseHandler cachedInstance = SelectedResponseHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
