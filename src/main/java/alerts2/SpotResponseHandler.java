/*
 * Handles replies that carry an updated spot: success is mapped by the inherited parseSpot and
 * passed to onSpotUpdated, while an error is parsed into an SCError and returned without any
 * callback. The instance is shared and created lazily by the holder.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.milestone.core.spot.models.Spot;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotResponseHandler extends BaseSpotResponseHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile SpotResponseHandler instance;

    private SpotResponseHandler() {
    }

    public static SpotResponseHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(SpotResponseHandler spotResponseHandler) {
        instance = spotResponseHandler;
    }

    @NotNull
    public static final SpotResponseHandler getInstance() {
        return holder.getInstance();
    }

    @Override
    public @NotNull Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
        return ResponseUtils.parseError(responseObject);
    }

    @Override
    public @Nullable Object parseWithRequest(@Nullable JsonObject jsonResponse, @NotNull JsonObject responseObject,
                                             @NotNull AlertsCallback service) {
        // A failed mapping yields null, which is still sent to onSpotUpdated and returned.
        Spot spot = parseSpot(responseObject);
        service.onSpotUpdated(spot);
        return spot;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final SpotResponseHandler getInstance() {
            if (getCachedInstance() == null) {
                // The holder calls the outer class's static accessors unqualified; the second
                // check under the lock keeps concurrent first calls to one instance.
                synchronized (SpotResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new SpotResponseHandler());
                    }
                }
            }
            SpotResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }
    }
}
