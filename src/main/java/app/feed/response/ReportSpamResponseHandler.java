/*
 * Handles a spam-report reply. parseWithRequest reuses parseReportSpam from the base class and
 * passes its result to onSpamReported. parse converts an error reply into an error object and does
 * not notify the callback. The handler is created once on demand and shared through the companion.
 */
package app.feed.response;

import com.garrivik.milestone.models.request.ReportSpam;

import app.feed5.PostFeedCallback;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportSpamResponseHandler extends BaseReportSpamHandler implements ResponseParser<PostFeedCallback> {

    @Nullable
    private static volatile ReportSpamResponseHandler instance;

    private ReportSpamResponseHandler() {
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable JsonObject request, @NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        ReportSpam reportSpam = parseReportSpam(responseObject);
        // Called with null when parseReportSpam failed; a malformed reply does not throw here.
        service.onSpamReported(reportSpam);
        return reportSpam;
    }

    @NotNull
    @Override
    public Object parse(@NotNull JsonObject responseObject, @NotNull PostFeedCallback service) {
        return ResponseUtils.toError(responseObject);
    }

    @NotNull
    public static final ReportSpamResponseHandler getInstance() {
        return companion.getInstance();
    }

    public static final ReportSpamHandlerCompanion companion = new ReportSpamHandlerCompanion();

    public static final class ReportSpamHandlerCompanion {
        private ReportSpamHandlerCompanion() {
        }

        @NotNull
        public final ReportSpamResponseHandler getInstance() {
            // Double-checked locking; the volatile instance field keeps the unlocked read
            // consistent across threads.
            if (ReportSpamResponseHandler.instance == null) {
                synchronized (ReportSpamResponseHandler.class) {
                    if (ReportSpamResponseHandler.instance == null) {
                        ReportSpamResponseHandler.instance = new ReportSpamResponseHandler();
                    }
                }
            }

            return ReportSpamResponseHandler.instance;
        }
    }
}
