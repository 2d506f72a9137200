/*
 * Holds one non-null target id string, checked when the event is built; with no equals override,
 * events compare by identity.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class TargetIdEvent {
    @NotNull
    private String targetId;

    public TargetIdEvent(@NotNull String targetId) {
        Intrinsics.checkNotNullParameter(targetId, "targetId");
        this.targetId = targetId;
    }


}
