package events;

import org.jetbrains.annotations.Nullable;

/**
 * Fetching a post by id failed with this error.
 */
public final class FetchPostByIdErrorEvent {
    @Nullable
    private final String error;

    public FetchPostByIdErrorEvent(@Nullable String error) {
        this.error = error;
    }

    @Nullable
    public final String getError() {
        return error;
    }
}
