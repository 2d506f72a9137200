/*
 * Event wrapping a SpamReportData for a reported group comment. It extends ReportSpamCommentHolder
 * and overrides its getter. Equality, hashing and the string form all go through that overridden
 * getter.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ReportGroupCommentEvent extends ReportSpamCommentHolder {

    public ReportGroupCommentEvent(@NotNull SpamReportData reportSpamComment) {
        // The report goes to the superclass constructor and is also kept in this class's own
        // field, which the overriding getter returns.
        super(reportSpamComment);
        Intrinsics.checkNotNullParameter(reportSpamComment, "reportSpamComment");
        this.reportSpamComment = reportSpamComment;
    }

    @NotNull
    @Override
    public SpamReportData getReportSpamComment() {
        return this.reportSpamComment;
    }

    @NotNull
    @Override
    public String toString() {
        return "ReportGroupCommentEvent(reportSpamComment=" + getReportSpamComment() + ')';
    }

    @Override
    public int hashCode() {
        // Hashing and equality call getReportSpamComment instead of reading the field. They
        // therefore use whatever this class's getter returns.
        return getReportSpamComment().hashCode();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ReportGroupCommentEvent)) return false;
        ReportGroupCommentEvent that = (ReportGroupCommentEvent)other;
        if (!Intrinsics.areEqual(getReportSpamComment(), that.getReportSpamComment())) return false;
        return true;
    }

    @NotNull
    private SpamReportData reportSpamComment;
}
