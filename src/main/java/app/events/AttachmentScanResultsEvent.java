/*
 * Wraps a list of attachment scan responses for posting as one event; a null list fails the
 * constructor's check, and the list is kept by reference without copying.
 */
package app.events;

import com.garrivik.milestone.models.AttachmentScanResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentScanResultsEvent {
    @NotNull
    private final List<AttachmentScanResponse> responses;

    public AttachmentScanResultsEvent(@NotNull List<AttachmentScanResponse> responses) {
        Intrinsics.checkNotNullParameter(responses, "responses");
        this.responses = responses;
    }
}
