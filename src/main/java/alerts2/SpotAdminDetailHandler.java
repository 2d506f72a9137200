/*
 * Delivers spot admin details to AlertsCallback: a success reply is mapped from "result" into a
 * SpotAdminDetail for onSpotAdminDetails, and both server errors and local failures end in
 * onAdminDetailsFailed with a code and message. The handler is shared and built lazily by the
 * holder under a class lock.
 */
package alerts2;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.core.spot.models.SpotAdminDetail;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SpotAdminDetailHandler extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    public static final InstanceHolder holder = new InstanceHolder();
    @Nullable
    private static volatile SpotAdminDetailHandler instance;

    public static SpotAdminDetailHandler getCachedInstance() {
        return instance;
    }

    public static void setCachedInstance(SpotAdminDetailHandler spotAdminDetailHandler) {
        instance = spotAdminDetailHandler;
    }

    @NotNull
    public static final SpotAdminDetailHandler getInstance() {
        return holder.getInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull AlertsCallback iSpotService) {
        SCError scError = ResponseUtils.parseError(responseObject);
        // Error replies reach the same failure callback that local mapping failures use below.
        iSpotService.onAdminDetailsFailed(scError.getCode(), scError.getMessage());
        return scError;
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject jsonRequest, @NotNull JsonObject jsonResponse,
                                   @NotNull AlertsCallback service) {
        SpotAdminDetail adminDetail = null;
        try {
            adminDetail =
                    getClient().fromJson(ExtensionsKt.optJsonObject(jsonResponse, "result"),
                            SpotAdminDetail.class);
            // The callback runs inside the try, so an exception it throws is caught too:
            // onAdminDetailsFailed then follows onSpotAdminDetails, and the parsed detail is still
            // returned.
            service.onSpotAdminDetails(adminDetail);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
            // Example: if mapping "result" throws, the callback gets (1001, "Some error occurred")
            // and the method returns null.
            int internalServerErrorCode = 1001;
            String message = "Some error occurred";
            service.onAdminDetailsFailed(internalServerErrorCode, message);
        }
        return adminDetail;
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public final SpotAdminDetailHandler getInstance() {
            if (SpotAdminDetailHandler.getCachedInstance() == null) {
                // Rechecked under the lock so that concurrent first calls create one handler.
                synchronized (SpotAdminDetailHandler.class) {
                    if (SpotAdminDetailHandler.getCachedInstance() == null) {
                        SpotAdminDetailHandler.setCachedInstance(new SpotAdminDetailHandler());
                    }
                }
            }
            SpotAdminDetailHandler cachedInstance = SpotAdminDetailHandler.getCachedInstance();
            return cachedInstance;
        }
    }
}
