/*
 * Base for spam-report handlers: parseReportSpam turns the reply's "result" object into a
 * ReportSpam via the client from getClient(). Any Exception is logged as a warning and yields
 * null, so callers must handle a null report.
 */
package app.feed.response;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.request.ReportSpam;

import app.network.BaseSocketHandler;
import com.google.gson.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BaseReportSpamHandler extends BaseSocketHandler  {

    @Nullable
    protected final ReportSpam parseReportSpam(@NotNull JsonObject responseObject) {
        ReportSpam reportSpam = null;

        try {
            reportSpam = this.getClient().fromJson(ExtensionsKt.optJsonObject(responseObject, "result"), ReportSpam.class);
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }

        return reportSpam;
    }
}
