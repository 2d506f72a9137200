/*
 * Maps one chat entry from JSON with Gson, taking the keys isGroupChat, _user and modifiedAt into
 * a group flag, a LiteUser and a modification Date. Gson matches each field by its SerializedName,
 * so the Java field names can change without affecting parsing, but each annotation must match the
 * JSON key.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public final class LiteChat {
    @SerializedName("isGroupChat")
    private boolean isGroupChat;
    @Nullable
    @SerializedName("_user")
    private LiteUser user;
    @Nullable
    @SerializedName("modifiedAt")
    private Date modifiedAt;

    @Nullable
    public final Date getModifiedAt() {
        return this.modifiedAt;
    }

    @Nullable
    public final LiteUser getUser() {
        return this.user;
    }

    public final boolean isGroupChat() {
        return this.isGroupChat;
    }

    public final void setGroupChat(boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    public final void setModifiedAt(@Nullable Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public final void setUser(@Nullable LiteUser user) {
        this.user = user;
    }
}
