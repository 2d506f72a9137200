/*
 * Turns a socket response that carries a boolean success flag into UserRequestContract callbacks,
 * using one lazily created shared instance. parseWithRequest calls onSessionRefreshed when success
 * is true and onUserSelected(null) when it is false. If reading the flag or calling
 * onSessionRefreshed throws, onUserSelected receives the exception's message instead. parse
 * converts an error response to an SCError and reports its message and code through
 * onChannelLoaded.
 */
package app.responses;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.user.api.UserRequestContract;

import com.google.gson.JsonObject;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SuccessResponseHandler extends BaseSocketHandler implements ResponseParser<UserRequestContract> {
    /**
     * Volatile, so the unlocked read in Companion.getInstance never returns a partly built
     * handler.
     */
    @Nullable
    private static volatile SuccessResponseHandler cachedInstance;
    @NotNull
    public static final Companion companion = new Companion(null);

    @Override
    @NotNull
    public Object parse(@NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        SCError scError = ResponseUtils.toError(responseObject);
        service.onChannelLoaded(scError.getMessage(), scError.getCode());
        return scError;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull UserRequestContract service) {
        try {
            if (ExtensionsKt.getBoolean(responseObject, "success")) {
                service.onSessionRefreshed();
            } else {
                service.onUserSelected(null);
            }
        } catch (Exception exception) {
            // getMessage can itself be null, so onUserSelected receives null both for a false flag
            // and for a failure without a message.
            service.onUserSelected(exception.getMessage());
        }
        // Returns Unit whichever branch ran, so the outcome is visible only through the callbacks.
        return Unit.INSTANCE;
    }

    public static final SuccessResponseHandler getCachedInstance() {
        return cachedInstance;
    }

    public static final void setCachedInstance(SuccessResponseHandler handler) {
        cachedInstance = handler;
    }

    @NotNull
    public static final SuccessResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final SuccessResponseHandler getInstance() {
            // Double-checked creation. The lock plus the second check ensures only one instance is
            // ever stored.
            if (getCachedInstance() == null) {
                synchronized (SuccessResponseHandler.class) {
                    if (getCachedInstance() == null) {
                        setCachedInstance(new SuccessResponseHandler());
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            SuccessResponseHandler cachedInstance = getCachedInstance();
            return cachedInstance;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
