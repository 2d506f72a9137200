/*
 * Carries a list of attachment scan responses as one event; a null list fails the constructor's
 * check, and the getter hands back the stored list itself, since no copy is made.
 */
package app.events;

import com.garrivik.milestone.models.AttachmentScanResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentScanResponsesEvent {
    @NotNull
    private final List<AttachmentScanResponse> responses;

    public AttachmentScanResponsesEvent(@NotNull List<AttachmentScanResponse> responses) {
        Intrinsics.checkNotNullParameter(responses, "responses");
        this.responses = responses;
    }

    @NotNull
    public final List<AttachmentScanResponse> getResponses() {
        return responses;
    }
}
