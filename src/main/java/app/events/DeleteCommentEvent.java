package app.events;

import com.garrivik.milestone.models.response.DeleteCommentResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps one deletion response. Equality and hash depend only on that response, so two events
 * holding equal responses count as the same event.
 */
public final class DeleteCommentEvent {
    @NotNull
    private DeleteCommentResponse deleteCommentResponse;

    public DeleteCommentEvent(@NotNull DeleteCommentResponse deleteCommentResponse) {
        wm.l_2.f(deleteCommentResponse, "deleteCommentResponse");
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
        if (!wm.l_2.a(deleteCommentResponse, other.deleteCommentResponse)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash uses only the response, matching equals, which compares nothing else.
        return deleteCommentResponse.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "DeleteCommentEvent(deleteCommentResponse=" + deleteCommentResponse + ')';
    }
}
