/*
 * Holds one SpamReportData that must be non-null; unlike most events here the class is not final
 * and has no custom equals, so instances compare by identity.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public class ReportSpamCommentHolder {
    @NotNull
    private SpamReportData reportSpamComment;

    public ReportSpamCommentHolder(@NotNull SpamReportData reportSpamComment) {
        Intrinsics.checkNotNullParameter(reportSpamComment, "reportSpamComment");
        this.reportSpamComment = reportSpamComment;
    }

    @NotNull
    public SpamReportData getReportSpamComment() {
        return this.reportSpamComment;
    }
}
