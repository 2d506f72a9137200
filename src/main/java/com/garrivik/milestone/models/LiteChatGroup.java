/*
 * Maps a chat group from JSON with Gson, using the keys icon, _id and name. Gson builds the object
 * through the no-argument constructor, so a key missing from the JSON leaves that field as an
 * empty string.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LiteChatGroup {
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
