/*
 * Wraps the groups array of a JSON response, which Gson parses into LiteGroup objects. The list
 * stays null when the key is absent.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LiteGroupList {
    @Nullable
    @SerializedName("groups")
    private List<LiteGroup> groups;

    @Nullable
    public final List<LiteGroup> getGroups() {
        return this.groups;
    }

    public final void setGroups(@Nullable List<LiteGroup> groups) {
        this.groups = groups;
    }
}
