/*
 * Singleton socket handler for refresh-session responses, created lazily and reached only through
 * obtainInstance because the constructor is private. parse returns whatever ResponseUtils.extract
 * yields for the response. parseWithRequest ignores the request, shows the response's "result"
 * object as an error through the callbacks, and returns a fixed descriptive string.
 */
package app.service.handlers;

import appcore.AppCallbacks;

import com.garrivik.core.extensions.ExtensionsKt;

import com.google.gson.JsonObject;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handle refresh session events
 */
public final class RefreshSessionHandler extends BaseSocketHandler implements ResponseParser<AppCallbacks> {


    /**
     * Holds the shared instance; the static obtainInstance simply delegates to it.
     */
    public static final Companion Companion = new Companion();
    @NotNull
    public static final RefreshSessionHandler obtainInstance() {
        return Companion.obtainInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject question, @NotNull AppCallbacks eventResponse) {
        return ResponseUtils.extract(question);
    }

    private RefreshSessionHandler() {
        super();
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject question, @NotNull AppCallbacks eventResponse) {
        // The whole "result" object is converted with toString and shown to the user as the error
        // text.
        String error = ExtensionsKt.optJsonObject(question, "result").toString();
        eventResponse.showError(error);
        return "on refreshUserSession action api response received";
    }


    public static final class Companion {

        /**
         * Volatile, so a thread that reads a non-null value sees a fully constructed handler.
         */
        @Nullable
        private static volatile RefreshSessionHandler instance;

        private Companion() {
        }

        @NotNull
        public final RefreshSessionHandler obtainInstance() {
            // The unlocked check skips the lock once the instance exists; the second check inside
            // the lock stops two threads that both saw null from each creating a handler.
            if (instance == null) {
                synchronized (RefreshSessionHandler.class) {
                    if (instance == null) {
                        instance = new RefreshSessionHandler();
                    }
                }
            }
            return instance;
        }

    }
}
