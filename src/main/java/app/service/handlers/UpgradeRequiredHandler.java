/*
 * Singleton socket handler for upgrade-required responses, created lazily through obtainInstance
 * with the same double-checked locking as the other handlers. parse extracts an SCError and turns
 * the loading state on only when its code is 426, the HTTP Upgrade Required status.
 * parseWithRequest ignores the request, drives the loading state from the response's "success"
 * flag, and always returns the string "success".
 */
package app.service.handlers;

import appcore.AppCallbacks;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.models.SCError;

import com.google.gson.JsonObject;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handle Upgrade Required events
 */
public final class UpgradeRequiredHandler extends BaseSocketHandler implements ResponseParser<AppCallbacks> {

    /**
     * Holds the shared instance; the static obtainInstance delegates to it.
     */
    public static final Companion Companion = new Companion();
    @NotNull
    public static final UpgradeRequiredHandler obtainInstance() {
        return Companion.obtainInstance();
    }

    private UpgradeRequiredHandler() {
        super();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject question, @NotNull AppCallbacks eventResponse) {
        SCError error = ResponseUtils.extract(question);
        // Code 426 sets loading to true; any other code, such as 500, sets it to false.
        eventResponse.setLoading(error.getCode() == 426L);
        return error;
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject question, @NotNull AppCallbacks eventResponse) {
        // Loading is the negation of "success": a successful response clears it, and a failed one
        // turns it on.
        eventResponse.setLoading(!ExtensionsKt.getBoolean(question, "success"));
        return "success";
    }


    public static final class Companion {

        /**
         * Volatile, so the instance published inside the lock is seen fully built by other
         * threads.
         */
        @Nullable
        private static volatile UpgradeRequiredHandler instance;

        private Companion() {
        }

        @NotNull
        public final UpgradeRequiredHandler obtainInstance() {
            // The second null check inside the lock keeps concurrent first calls from creating two
            // handlers.
            if (instance == null) {
                synchronized (UpgradeRequiredHandler.class) {
                    if (instance == null) {
                        instance = new UpgradeRequiredHandler();
                    }
                }
            }
            return instance;
        }

    }
}
