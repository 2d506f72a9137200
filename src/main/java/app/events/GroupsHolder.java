package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Wraps a non-null Groups; equality and hash remain Object identity.
 */
public final class GroupsHolder {

    public GroupsHolder(@NotNull Groups groups) {
        super();
        l_2.f(groups, "groups");
        this.groups = groups;
    }

    @NotNull
    private Groups groups;
}
