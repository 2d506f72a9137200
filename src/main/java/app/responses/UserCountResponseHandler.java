/*
 * Converts a socket response's result object into a ManageUserCount and hands it to a
 * UserRequestContract, using one lazily created shared instance. parseWithRequest catches no
 * exceptions, so a Gson failure propagates to the caller and onUserCountLoaded is not called.
 * parse converts an error response to an SCError and reports its message and code through
 * onListLoaded.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.ManageUserCount;
import com.garrivik.milestone.models.SCError;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserCountResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so a thread that reads the field outside the lock sees a fully constructed
     * handler.
     */
    @Nullable
    private static volatile UserCountResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onListLoaded(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Override
    @Nullable
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        JsonObject resultObj = ExtensionsKt.optJsonObject(responseObject, "result");
        // Gson fills ManageUserCount's fields from matching JSON member names. If optJsonObject
        // yields null, Gson returns null, and that null is passed to onUserCountLoaded and
        // returned, which is why the method is marked Nullable.
        ManageUserCount userCount = getClient().fromJson(resultObj, ManageUserCount.class);
        service.onUserCountLoaded(userCount);
        return userCount;
    }

    public static final UserCountResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(UserCountResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final UserCountResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final UserCountResponseHandler getInstance() {
            // Double-checked creation. The inner check under the class lock settles races between
            // threads that both saw null.
            if (getCachedInstance() == null) {
                synchronized (UserCountResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new UserCountResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            UserCountResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
