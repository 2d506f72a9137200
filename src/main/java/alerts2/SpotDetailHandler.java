/*
 * Handles a socket reply carrying a spot: a success reply is mapped into a Spot by the inherited
 * parseSpot and given to onSpotJoined, and an error reply's message and code go to notifyProgress.
 * The handler is a single instance built lazily by the holder.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotDetailHandler extends BaseSpotResponseHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile SpotDetailHandler instance;

    private SpotDetailHandler() {
    }

    public static SpotDetailHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(SpotDetailHandler spotDetailHandler) {
        instance = spotDetailHandler;
    }

    @NotNull
    public static final SpotDetailHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
        SCError scError = ResponseUtils.parseError(responseObject);
        service.notifyProgress(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject jsonRequest, @NotNull JsonObject responseObject,
                                   @NotNull AlertsCallback service) {
        // parseSpot returns null when mapping fails; that null is still passed to onSpotJoined and
        // returned, and no error callback fires.
        Spot spot = parseSpot(responseObject);
        service.onSpotJoined(spot);
        return spot;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final SpotDetailHandler getInstance() {
            if (SpotDetailHandler.getCachedInstance() == null) {
                // The second check inside the lock keeps racing first calls from building two
                // handlers.
                synchronized (SpotDetailHandler.class) {
                    if (SpotDetailHandler.getCachedInstance() == null) {
                        SpotDetailHandler.setCachedInstance(new SpotDetailHandler());
                    }
                }
            }
            SpotDetailHandler cachedInstance = SpotDetailHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
