package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;

/**
 * The field is non-final without a setter. There is no equals, so instances compare by identity.
 */
public final class GroupEvent {
    @NotNull
    private Groups group;

    public GroupEvent(@NotNull Groups group) {
        wm.l_2.f(group, "group");
        this.group = group;
    }

    @NotNull
    public final Groups getGroup() {
        return this.group;
    }
}
