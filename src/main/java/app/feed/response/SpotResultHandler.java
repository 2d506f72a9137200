/*
 * Parses responses for a PostFeedCallback caller. parseWithRequest reads the response's "result"
 * object into a SpamReportData through the inherited client, passes it to the callback's
 * onUserProfileFailed and returns it. parse returns the unwrapped response without touching the
 * callback. One shared instance is created lazily by Companion.getOrCreate and reached through
 * obtain.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

import app.events.SpamReportData;
import app.feed5.PostFeedCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

public final class SpotResultHandler extends BaseReportSpamHandler implements ResponseParser<PostFeedCallback> {
    @Nullable
    private static volatile SpotResultHandler instance;
    @NotNull
    public static final Companion Companion = new Companion();

    private SpotResultHandler() {
        // empty
    }

    public static final SpotResultHandler getInstance() {
        return instance;
    }

    public static final void setInstance(SpotResultHandler spotResultHandler) {
        instance = spotResultHandler;
    }

    @NotNull
    public static final SpotResultHandler obtain() {
        return Companion.getOrCreate();
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        return ResponseUtils.unwrap(responseObject);
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        // Starts as null, so a failure while parsing returns null; if only the callback throws,
        // the data already parsed is still returned.
        SpamReportData spamReportData = null;
        try {
            spamReportData = getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), SpamReportData.class);
            service.onUserProfileFailed(spamReportData);
        } catch (Exception e) {
            // Errors are logged as warnings and not rethrown, so the caller always gets a return
            // value.
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return spamReportData;
    }

    /**
     * Companion class to get single instance of SpotResultHandler class
     */
    public static final class Companion {

        private Companion() {
            // empty
        }

        @NotNull
        public final SpotResultHandler getOrCreate() {
            if (getInstance() == null) {
                // The second check under the class lock keeps two threads that both saw null from
                // each building a handler.
                synchronized (SpotResultHandler.class) {
                    if (getInstance() == null) {
                        setInstance(new SpotResultHandler());
                    }
                }
            }
            return Objects.requireNonNull(getInstance());
        }
    }
}
