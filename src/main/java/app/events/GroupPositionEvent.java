/*
 * Holds an optional group and an int position set by the constructor; with no equals override, two
 * instances are equal only when they are the same object.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.Nullable;

public final class GroupPositionEvent {
    @Nullable
    private Groups group;
    private int position;

    @Nullable
    public final Groups getGroup() {
        return this.group;
    }

    public final int getPosition() {
        return this.position;
    }

    public GroupPositionEvent(@Nullable Groups group, int position) {
        super();
        this.group = group;
        this.position = position;
    }
}
