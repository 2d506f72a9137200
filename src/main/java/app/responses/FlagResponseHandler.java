/*
 * Maps a socket response to UserRequestContract callbacks without reading the response's payload,
 * using one lazily created shared instance. A success response triggers onLogoutStarted and
 * returns true. An error response is converted to an SCError, whose message and code go to
 * onPageLoaded before the error is returned.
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

public final class FlagResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so a thread that reads the field without the lock sees a fully constructed
     * handler.
     */
    @Nullable
    private static volatile FlagResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onPageLoaded(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        // Neither the request nor the response body is inspected. The arrival of a success
        // response is the whole signal.
        service.onLogoutStarted();
        return true;
    }

    /**
     * Private, so outside code cannot construct the handler and must go through getInstance.
     */
    private FlagResponseHandler() {
    }

    /**
     * Public only for the Companion, which passes null as the ignored marker.
     */
    public FlagResponseHandler(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final FlagResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(FlagResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final FlagResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final FlagResponseHandler getInstance() {
            // Double-checked creation. The outer check avoids locking once the instance exists,
            // and the inner check settles races between threads that both saw null.
            if (getCachedInstance() == null) {
                synchronized (FlagResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new FlagResponseHandler(null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            FlagResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
