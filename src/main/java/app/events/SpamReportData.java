/*
 * Data object bundling an optional spam report request, an optional comment and a non-null post
 * string. The spam and comment fields carry ExcludeField, and only spam has a public getter.
 */
package app.events;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.request.ReportSpam;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SpamReportData {

    public SpamReportData(@Nullable ReportSpam spam, @Nullable Comment comment, @NotNull String _post) {
        super();
        Intrinsics.checkNotNullParameter(_post, "_post");
        this.spam = spam;
        this.comment = comment;
        this.post = _post;
    }

    public SpamReportData(ReportSpam reportSpam, Comment comment, String post, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit replaces one argument with its default: bit 1 makes spam null, bit 2
        // makes comment null, and bit 4 makes post an empty string. The no-arg constructor passes
        // 7, so all three defaults apply and the post null check passes.
        this((mask & 1) != 0 ? null : reportSpam, (mask & 2) != 0 ? null : comment, (mask & 4) != 0 ? "" : post);
    }

    public SpamReportData() {
        this(null, null, null, 7, null);
    }

    @Nullable
    public final ReportSpam getSpam() {
        return this.spam;
    }

    @ExcludeField
    @Nullable
    private ReportSpam spam;

    @ExcludeField
    @Nullable
    private Comment comment;

    @NotNull
    private String post;
}
