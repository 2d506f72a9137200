/*
 * Wraps a non-null ReportSpam value with no getter. Only equals, hashCode and toString read it,
 * and each delegates to ReportSpam.
 */
package app.events;

import com.garrivik.milestone.models.request.ReportSpam;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ReportSpamEvent {
    @NotNull
    private ReportSpam reportSpam;

    public ReportSpamEvent(@NotNull ReportSpam reportSpam) {
        Intrinsics.checkNotNullParameter(reportSpam, "reportSpam");
        this.reportSpam = reportSpam;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof ReportSpamEvent) {
                ReportSpamEvent other = (ReportSpamEvent)o;
                // The result rests on ReportSpam's own equals, which is identity unless that class
                // overrides it.
                if (Intrinsics.areEqual(this.reportSpam, other.reportSpam)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        return this.reportSpam.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "ReportSpamEvent(reportSpam=" + this.reportSpam + ")";
    }
}
