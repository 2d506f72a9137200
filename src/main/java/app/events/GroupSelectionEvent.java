/*
 * Holds an optional Groups value and an optional name, both final and unchecked, so either may be
 * null. There is no equals override, so instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.Nullable;

public final class GroupSelectionEvent {
    @Nullable
    private final Groups group;
    @Nullable
    private final String name;

    public GroupSelectionEvent(@Nullable Groups group, @Nullable String name) {
        this.group = group;
        this.name = name;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final Groups getGroup() {
        return this.group;
    }
}
