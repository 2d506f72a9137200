/*
 * Immutable event holding one comment to report, set once in the constructor and handed back
 * unchanged by getComment.
 */
package events;

import com.garrivik.milestone.models.Comment;
import org.jetbrains.annotations.NotNull;

/**
 * Carries a comment the user reports.
 */
public final class ReportCommentEvent {
    @NotNull
    private final Comment comment;

    public ReportCommentEvent(@NotNull Comment comment) {
        this.comment = comment;
    }

    @NotNull
    public final Comment getComment() {
        return comment;
    }
}
