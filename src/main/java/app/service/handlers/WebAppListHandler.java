/*
 * Singleton socket handler for web app list responses, created lazily through obtainInstance using
 * double-checked locking. parse returns whatever ResponseUtils.extract yields for the response.
 * parseWithRequest ignores the request, shows the response's "result" object to the user as a
 * message through the callbacks, and returns a fixed descriptive string.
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
 * Handle Web App List events
 */
public final class WebAppListHandler extends BaseSocketHandler implements ResponseParser<AppCallbacks> {

    /**
     * Holds the shared instance; the static obtainInstance delegates to it.
     */
    public static final Companion Companion = new Companion();
    @NotNull
    public static final WebAppListHandler obtainInstance() {
        return Companion.obtainInstance();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject question, @NotNull AppCallbacks eventResponse) {
        return ResponseUtils.extract(question);
    }

    private WebAppListHandler() {
        super();
    }

    @Override
    @NotNull
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject question, @NotNull AppCallbacks eventResponse) {
        // The whole "result" object is converted with toString and displayed as the message text.
        String msg = ExtensionsKt.optJsonObject(question, "result").toString();
        eventResponse.showMessage(msg);
        return "Web app list api response received";
    }


    public static final class Companion {

        /**
         * Volatile, so readers outside the lock see a fully constructed handler.
         */
        @Nullable
        private static volatile WebAppListHandler instance;

        private Companion() {
        }

        @NotNull
        public final WebAppListHandler obtainInstance() {
            // The unlocked check avoids locking after the first call; the locked recheck ensures
            // only one handler is ever created.
            if (instance == null) {
                synchronized (WebAppListHandler.class) {
                    if (instance == null) {
                        instance = new WebAppListHandler();
                    }
                }
            }
            return instance;
        }

    }
}
