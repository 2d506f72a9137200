package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * Carries the status data of a post whose status update failed.
 */
public final class StatusUpdateFailedEvent {
    @Nullable
    private final PostStatusData data;

    public StatusUpdateFailedEvent(@Nullable PostStatusData data) {
        this.data = data;
    }
}
