/*
 * Applies a user's spot preference changes from a socket reply: the "result" object supplies both
 * the "_user" id and, through the inherited client, a SpotPreferences object, and the two go to
 * onPreferencesUpdated. Error replies only pass the server's message to notifyMessage, dropping
 * the code. The shared handler is built lazily by the holder under a class lock.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.SpotPreferences;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotPreferencesHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile SpotPreferencesHandler instance;


    private SpotPreferencesHandler() {
        super();
    }

    public static SpotPreferencesHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(SpotPreferencesHandler spotRespHandler) {
        instance = spotRespHandler;
    }

    @NotNull
    public static final SpotPreferencesHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError parseError = ResponseUtils.parseError(responseObject);
        iSpotService.notifyMessage(parseError.getMessage());
        return parseError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback alertsCallback) {
        String message = null;
        try {
            // userId and the preferences are both read from the nested "result" object.
            JsonObject jsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            String userId = ExtensionsKt.getString(jsonObject, "_user");
            // The whole "result" object is turned back into a string and mapped again, so
            // SpotPreferences takes its fields from the same object that held "_user".
            SpotPreferences preferences = getClient().fromJson(jsonObject.toString(), SpotPreferences.class);
            // Preferences come first and the user id second in this call.
            alertsCallback.onPreferencesUpdated(preferences, userId);
            message = "read all response received";
        } catch (Exception e) {
            // Any failure in reading, mapping or the callback is logged as an error, and the
            // exception's message replaces the success text as the return value.
            SCLogsManager.getInstance().errorThrowable(e);
            message = e.getMessage();
        }

        return message;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final SpotPreferencesHandler getInstance() {
            if (SpotPreferencesHandler.getCachedInstance() == null) {
                // The second null check under the lock stops two first callers from each creating
                // a handler.
                synchronized (SpotPreferencesHandler.class) {
                    if (SpotPreferencesHandler.getCachedInstance() == null) {
                        SpotPreferencesHandler.setCachedInstance(new SpotPreferencesHandler());
                    }
                }
            }
            SpotPreferencesHandler cachedInstance = SpotPreferencesHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
