/*
 * Turns a socket reply for a settings update into a success or failure signal on the callback, and
 * keeps one shared handler instance. parseWithRequest maps the reply's "result" object onto a
 * NotificationSettingsResponse and calls notifyNetworkState with whether ObjectHelper finds it
 * non-empty. parse reports false and returns the error built from the request. The callback never
 * receives the parsed settings. The lazy singleton follows the same double-checked pattern as
 * GetNotificationSettingsService.
 */
package app.notifications.settings;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateNotificationSettingsService extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull AlertsCallback service) {
        try {
            NotificationSettingsResponse updateResult = getClient()
                    .fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), NotificationSettingsResponse.class);
            // The callback gets only the ObjectHelper.isNotEmpty flag, not the parsed response.
            service.notifyNetworkState(ObjectHelper.isNotEmpty(updateResult));
        } catch(Exception e) {
            // Failure is reported before logging, so a throwing logger cannot keep the callback
            // from hearing false.
            service.notifyNetworkState(false);
            SCLogsManager.getInstance().warnObject("NOTIFICATION_SETTINGS_LOG_TAG", e);
        }
        // Returned for both success and failure; the outcome reaches the caller only through
        // notifyNetworkState.
        return "Update Notifications Service Call Succeeded";
    }

    @NotNull
    @Override
    public Object parse(@Nullable JsonObject request, @NotNull AlertsCallback service) {
        service.notifyNetworkState(false);
        // Unlike the fetch handler, the parsed error is returned but not passed to the callback,
        // which sees only false.
        return ResponseUtils.parseError(request);
    }

    @Nullable
    private static volatile UpdateNotificationSettingsService instance;

    @NotNull
    public final static Companion Companion = new Companion(null);

    private UpdateNotificationSettingsService() {
    }

    public UpdateNotificationSettingsService(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public static final UpdateNotificationSettingsService obtainInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final UpdateNotificationSettingsService getInstance() {
            // The outer test avoids locking once an instance exists. The inner test, under the
            // lock, keeps racing first callers from each making an instance.
            if (UpdateNotificationSettingsService.getInstance() == null) {
                synchronized (UpdateNotificationSettingsService.class) {
                    if (UpdateNotificationSettingsService.getInstance() == null) {
                        setInstance(new UpdateNotificationSettingsService(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }

            UpdateNotificationSettingsService service = UpdateNotificationSettingsService.getInstance();
            // Throws NullPointerException if another thread clears the instance through
            // setInstance(null) between the lock and this read.
            Intrinsics.checkNotNull(service);
            return service;
        }
    }

    @Nullable
    public static final UpdateNotificationSettingsService getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable UpdateNotificationSettingsService service) {
        // Any caller can replace or clear the instance; once cleared, it is rebuilt on the next
        // getInstance.
        instance = service;
    }
}
