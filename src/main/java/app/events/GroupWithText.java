/*
 * Pairs an optional Groups object with an optional text; both may be null, and with no equals or
 * hashCode of its own, two instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a group together with a text
 */

public final class GroupWithText {

    @Nullable
    private final String text;

    @Nullable
    public final String getText() {
        return this.text;
    }


    @Nullable
    private final Groups group;

    @Nullable
    public final Groups getGroup() {
        return this.group;
    }

    public GroupWithText(@Nullable Groups group, @Nullable String text) {
        this.group = group;
        this.text = text;
    }
}
