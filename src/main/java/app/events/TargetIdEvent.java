package app.events;

import org.jetbrains.annotations.NotNull;

/**
 * Equality is identity, since equals and hashCode are not overridden.
 */
public final class TargetIdEvent {
    @NotNull
    private String targetId;

    public TargetIdEvent(@NotNull String targetId) {
        wm.l_2.f(targetId, "targetId");
        this.targetId = targetId;
    }


}
