/*
 * Wraps one non-null Groups value, checked at construction. There is no equals override, so two
 * events holding the same group are still distinct.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Intrinsics;

public final class GroupEvent {
    @NotNull
    private Groups group;

    public GroupEvent(@NotNull Groups group) {
        Intrinsics.checkNotNullParameter(group, "group");
        this.group = group;
    }

    @NotNull
    public final Groups getGroup() {
        return this.group;
    }
}
