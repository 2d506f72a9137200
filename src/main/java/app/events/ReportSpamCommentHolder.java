package app.events;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Not final, unlike the neighbouring event classes, so subclasses may override
 * getReportSpamComment.
 */
public class ReportSpamCommentHolder {
    @NotNull
    private SpamReportData reportSpamComment;

    public ReportSpamCommentHolder(@NotNull SpamReportData reportSpamComment) {
        l_2.f(reportSpamComment, "reportSpamComment");
        this.reportSpamComment = reportSpamComment;
    }

    @NotNull
    public SpamReportData getReportSpamComment() {
        return this.reportSpamComment;
    }
}
