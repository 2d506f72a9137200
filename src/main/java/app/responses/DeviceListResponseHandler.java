/*
 * Parses a device-list socket response into UserDeviceDetail objects and forwards them to a
 * UserRequestContract, using one lazily created shared instance. On success, parseWithRequest
 * reads result.devices through the inherited Gson client, calls onDevicesLoaded and returns a
 * description that includes the list. If anything in that path throws, the exception is logged,
 * onUserSelected(null) is called and a string containing the raw response is returned. parse turns
 * an error response into an SCError, passes the error's message to onUserSelected and returns the
 * error.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.UserDeviceDetail;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceListResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so the unlocked read in Companion.getInstance sees a fully built handler.
     */
    @Nullable
    private static volatile DeviceListResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onUserSelected(scError.getMessage());
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        try {
            // The TypeToken subclass keeps the element type that erasure would drop, so Gson
            // builds UserDeviceDetail objects.
            Type typeToken = new DeviceListTypeToken().getType();
            JsonObject resultObj = ExtensionsKt.optJsonObject(responseObject, "result");
            JsonArray devicesReceived = ExtensionsKt.optJsonArray(resultObj, "devices");
            List<UserDeviceDetail> parsedDeviceList = getClient().fromJson(devicesReceived, typeToken);
            // If onDevicesLoaded itself throws, the catch still runs, so onUserSelected(null)
            // follows the partial success.
            service.onDevicesLoaded(parsedDeviceList);
            return "parsed successfully " + parsedDeviceList;
        } catch (Exception exception) {
            SCLogsManager.getInstance().warnThrowable(exception);
        }
        // Reached only after the try block threw, because the success path returns early.
        service.onUserSelected(null);
        return "Error parsing device list " + responseObject;
    }

    public static final DeviceListResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(DeviceListResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final DeviceListResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final DeviceListResponseHandler getInstance() {
            // Double-checked creation. The second null check inside the lock keeps racing threads
            // from creating two instances.
            if (getCachedInstance() == null) {
                synchronized (DeviceListResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new DeviceListResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            DeviceListResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
