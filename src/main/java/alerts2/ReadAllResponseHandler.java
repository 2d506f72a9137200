/*
 * Handles a socket reply whose success content is never read: any success only triggers
 * notifyRefresh on the callback, while an error reply is converted to an SCError and returned
 * without notifying the callback. The shared instance is created on first use by the holder under
 * a class lock.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReadAllResponseHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile ReadAllResponseHandler instance;

    private ReadAllResponseHandler() {
    }

    public static ReadAllResponseHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(ReadAllResponseHandler spotRespHandler) {
        ReadAllResponseHandler.instance = spotRespHandler;
    }

    @NotNull
    public static final ReadAllResponseHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        // Unlike the other handlers here, nothing is sent to the callback on error; the caller
        // only gets the parsed error back.
        return ResponseUtils.parseError(responseObject);
    }

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback alertsCallback) {
        // Both request and response are ignored, so each success reply leads to one refresh.
        alertsCallback.notifyRefresh();
        return "read all response received";
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final ReadAllResponseHandler getInstance() {
            if (ReadAllResponseHandler.getCachedInstance() == null) {
                synchronized (ReadAllResponseHandler.class) {
                    if (ReadAllResponseHandler.getCachedInstance() == null) {
                        ReadAllResponseHandler.setCachedInstance(new ReadAllResponseHandler());
                    }
                }
            }
            ReadAllResponseHandler cachedInstance = ReadAllResponseHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
