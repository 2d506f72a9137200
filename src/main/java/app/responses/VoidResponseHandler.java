/*
 * Maps a socket response to UserRequestContract callbacks without reading its body, using one
 * lazily created shared instance. A success response calls onProfileRefreshed and returns true. An
 * error response becomes an SCError, whose message and code go to onUserStatusChanged before the
 * error is returned.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonObject;
import com.garrivik.milestone.models.SCError;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoidResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so the unlocked read in Companion.getInstance never sees a partly constructed
     * handler.
     */
    @Nullable
    private static volatile VoidResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onUserStatusChanged(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        // The request and response are ignored, so any success response triggers
        // onProfileRefreshed.
        service.onProfileRefreshed();
        return true;
    }

    public static final VoidResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(VoidResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final VoidResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final VoidResponseHandler getInstance() {
            // Double-checked creation. The outer check skips locking once the instance exists, and
            // the inner check under the class lock prevents two instances when threads race.
            if (getCachedInstance() == null) {
                synchronized (VoidResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new VoidResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            VoidResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
