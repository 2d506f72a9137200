/*
 * Base class for handlers whose success replies hold a spot; the subclasses shown call parseSpot
 * and pass its result to their own callback.
 */
package alerts2;

import app.network.BaseSocketHandler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.logger.SCLogsManager;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseSpotResponseHandler extends BaseSocketHandler {

    public BaseSpotResponseHandler() {
    }

    @Nullable
    public final Spot parseSpot(@NotNull JsonObject jsonResponse) {
        try {
            // Maps the "result" object through the inherited client; any exception is logged as a
            // warning and becomes a null return.
            return getClient().fromJson(ExtensionsKt.optJsonObject(jsonResponse, "result"),
                    Spot.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return null;
    }
}
