/*
 * Maps a user from JSON with Gson, taking name, _id and profileImage, and stores profileImage as
 * imageUrl. Each field defaults to an empty string, which stays in place when its key is missing
 * from the JSON.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class LiteUser {
    @NotNull
    @SerializedName("name")
    private String name = "";
    @NotNull
    @SerializedName("_id")
    private String id = "";
    @NotNull
    @SerializedName("profileImage")
    private String imageUrl = "";

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getImageUrl() {
        return this.imageUrl;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setImageUrl(@NotNull String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setName(@NotNull String name) {
        this.name = name;
    }
}
