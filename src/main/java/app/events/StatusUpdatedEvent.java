package app.events;

import org.jetbrains.annotations.Nullable;

/**
 * Carries the status data of a post whose status was updated.
 */
public final class StatusUpdatedEvent {
    @Nullable
    private final PostStatusData data;

    public StatusUpdatedEvent(@Nullable PostStatusData data) {
        this.data = data;
    }
}
