/*
 * Builds a UserProfileModel from a socket response's result object and delivers it to a
 * UserRequestContract through onProfileLoaded, using one lazily created shared instance. If
 * parsing throws, the exception is logged at error level and a default-constructed model is
 * delivered instead. parse converts an error response into an SCError and reports code then
 * message through onCountLoaded, an argument order opposite to the other handlers here.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.SCError;
import com.garrivik.milestone.models.response.UserProfileModel;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserProfileResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    @Nullable
    private static volatile UserProfileResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onCountLoaded(scError.getCode(), scError.getMessage());
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        // Fallback model with the default field values. It is sent if parsing throws, so the service is
        // always called.
        UserProfileModel profileModel = new UserProfileModel();
        try {
            // The fallback is replaced only when fromJson returns normally. Whatever it returns,
            // including null, is what onProfileLoaded receives and what this method returns.
            profileModel = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), UserProfileModel.class);
        } catch (Exception e) {
            // Logged at error level, whereas the list handlers log parse failures only as
            // warnings.
            SCLogsManager.getInstance().errorThrowable(e);
        }
        service.onProfileLoaded(profileModel);
        return profileModel;
    }

    /**
     * Private, so the only instance is the one the Companion creates through the marker
     * constructor.
     */
    private UserProfileResponseHandler() {
    }

    public UserProfileResponseHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final UserProfileResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(UserProfileResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final UserProfileResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final UserProfileResponseHandler getInstance() {
            // Double-checked creation. The second check inside the lock keeps two threads from
            // each creating a handler.
            if (getCachedInstance() == null) {
                synchronized (UserProfileResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new UserProfileResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            UserProfileResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
