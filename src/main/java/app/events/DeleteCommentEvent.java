/*
 * Wraps a single DeleteCommentResponse for delivery as an event. The constructor rejects null and
 * the getter hands back the same object. equals and hashCode delegate to that response, so two
 * events match when their responses are equal.
 */
package app.events;

import com.garrivik.milestone.models.response.DeleteCommentResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteCommentEvent {
    @NotNull
    private DeleteCommentResponse deleteCommentResponse;

    public DeleteCommentEvent(@NotNull DeleteCommentResponse deleteCommentResponse) {
        // This null check is what lets hashCode call deleteCommentResponse.hashCode() directly.
        Intrinsics.checkNotNullParameter(deleteCommentResponse, "deleteCommentResponse");
        this.deleteCommentResponse = deleteCommentResponse;
    }


    @NotNull
    public final DeleteCommentResponse getDeleteCommentResponse() {
        return deleteCommentResponse;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof DeleteCommentEvent)) return false;

        DeleteCommentEvent other = (DeleteCommentEvent) o;
        if (!Intrinsics.areEqual(deleteCommentResponse, other.deleteCommentResponse)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals only as far as DeleteCommentResponse keeps its own equals
        // and hashCode consistent.
        return deleteCommentResponse.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "DeleteCommentEvent(deleteCommentResponse=" + deleteCommentResponse + ')';
    }
}
