/*
 * Wraps one Groups value, checked for null at construction and kept in a private field with no
 * getter and no equality methods.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class GroupsHolder {

    public GroupsHolder(@NotNull Groups groups) {
        super();
        Intrinsics.checkNotNullParameter(groups, "groups");
        this.groups = groups;
    }

    @NotNull
    private Groups groups;
}
