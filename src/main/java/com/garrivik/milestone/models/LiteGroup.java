/*
 * Maps a group from JSON with Gson, using the keys icon, _id and name, in the same shape as
 * LiteChatGroup. The empty-string defaults remain when a key is missing, because Gson starts from
 * the no-argument constructor.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LiteGroup {
    @NotNull
    @SerializedName("icon")
    private String icon = "";
    @NotNull
    @SerializedName("_id")
    private String id = "";
    @NotNull
    @SerializedName("name")
    private String name = "";

    @NotNull
    public final String getIcon() {
        return this.icon;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setIcon(@NotNull String icon) {
        this.icon = icon;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }
}
