/*
 * Turns a socket reply into AlertsCallback calls: parse forwards an error's message to
 * notifyDataMessage, and parseWithRequest passes the user, channel and message fields of "result"
 * to onRolePermissionsUpdated. A single shared handler is built lazily by the holder under a class
 * lock.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelUserHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile ChannelUserHandler instance;


    private ChannelUserHandler() {
    }

    public static ChannelUserHandler getCachedInstance() {
        return instance;
    }

    /**
     * Public, so a caller can swap the shared handler; setting null makes the next getInstance
     * build a fresh one.
     */
    public static void setCachedInstance(ChannelUserHandler spotResponseHandler) {
        instance = spotResponseHandler;
    }

    @NotNull
    public static final ChannelUserHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError parseError = ResponseUtils.parseError(responseObject);
        iSpotService.notifyDataMessage(parseError.getMessage());
        return parseError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback alertsCallback) {
        String message;
        try {
            JsonObject jsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            String dataMessage = ExtensionsKt.getString(jsonObject, "message");
            String userId = ExtensionsKt.getString(jsonObject, "_user");
            // The "_channel" value is what goes in as the second argument, between user id and
            // message.
            String roleID = ExtensionsKt.getString(jsonObject, "_channel");
            alertsCallback.onRolePermissionsUpdated(userId, roleID, dataMessage);
            message = "read all response received";
        } catch (Exception e) {
            // A failure reading any field, or one thrown by the callback, is logged, and the
            // exception's message is returned instead of the success text.
            SCLogsManager.getInstance().errorThrowable(e);
            message = e.getMessage();
        }

        return message;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final ChannelUserHandler getInstance() {
            if (ChannelUserHandler.getCachedInstance() == null) {
                // The unlocked check avoids locking once a handler exists; the second check under
                // the lock stops two threads that both saw null from each creating one.
                synchronized (ChannelUserHandler.class) {
                    if (ChannelUserHandler.getCachedInstance() == null) {
                        ChannelUserHandler.setCachedInstance(new ChannelUserHandler());
                    }
                }
            }
            ChannelUserHandler cachedInstance = ChannelUserHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
