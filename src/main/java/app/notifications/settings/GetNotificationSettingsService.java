/*
 * Turns a socket reply for the notification settings request into a callback event, and keeps one
 * shared handler instance. On success, parseWithRequest maps the reply's "result" object onto a
 * NotificationSettingsResponse and hands it to the callback as an incoming message. parse handles
 * the error path by building an error and passing it to the callback. The instance is created
 * lazily through Companion.getInstance, and obtainInstance forwards to it.
 */
package app.notifications.settings;

import app.alerts2.AlertsCallback;
import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GetNotificationSettingsService extends BaseSocketHandler implements ResponseParser<AlertsCallback> {

    @NotNull
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull AlertsCallback callback) {
        try {
            // optJsonObject reads "result" from the reply. An exception from the mapping, or from
            // notifyIncomingMessage itself, lands in the catch, which logs it and reports the
            // default error.
            NotificationSettingsResponse resp = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), NotificationSettingsResponse.class);
            callback.notifyIncomingMessage(resp);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnObject("NOTIFICATION_SETTINGS_LOG_TAG", e);
            callback.notifyError(SCError.getDefaultError());
        }
        // The same text is returned whether parsing worked or failed, so callers learn the outcome
        // of this method only from the callback.
        return "Get Notifications Service Call Succeeded";
    }

    @NotNull
    @Override
    public Object parse(@Nullable JsonObject request, @NotNull AlertsCallback callback) {
        // The error is built from the request argument, and it is both sent to the callback and
        // returned.
        SCError error = ResponseUtils.parseError(request);
        callback.notifyError(error);
        return error;
    }

    @Nullable
    private static volatile GetNotificationSettingsService instance;

    @NotNull
    public final static Companion Companion = new Companion(null);

    private GetNotificationSettingsService() {
    }

    public GetNotificationSettingsService(DefaultConstructorMarker marker) {
        this();
    }

    @NotNull
    public static final GetNotificationSettingsService obtainInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final GetNotificationSettingsService getInstance() {
            // The first check skips the lock once an instance exists. The second, inside the lock,
            // stops two threads that both saw null from each creating one.
            if (GetNotificationSettingsService.getInstance() == null) {
                synchronized (GetNotificationSettingsService.class) {
                    if (GetNotificationSettingsService.getInstance() == null) {
                        setInstance(new GetNotificationSettingsService(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }

            GetNotificationSettingsService service = GetNotificationSettingsService.getInstance();
            // Throws NullPointerException if instance is null at this read, for example after
            // another thread calls setInstance(null).
            Intrinsics.checkNotNull(service);
            return service;
        }
    }

    @Nullable
    public static final GetNotificationSettingsService getInstance() {
        return instance;
    }

    /**
     * Public, so any caller can replace or clear the shared instance; after it is cleared, the
     * next getInstance builds a new one.
     */
    public static final void setInstance(@Nullable GetNotificationSettingsService service) {
        instance = service;
    }
}
