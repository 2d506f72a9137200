package com.garrivik.milestone.models.request;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

/**
 * A final class whose fields are all nullable and start null, so each getter can return null until
 * its setter runs. Every SerializedName value except token differs from its field name.
 */
public final class MakeRemoveAdminRequest extends BaseHttpRequest {
    @SerializedName("token")
    @Nullable
    private String token;
    @SerializedName("_user")
    @Nullable
    private String user;
    @SerializedName("_channel")
    @Nullable
    private String channel;
    @SerializedName("_targetUser")
    @Nullable
    private String targetUser;
    @SerializedName("_group")
    @Nullable
    private String group;

    @Nullable
    public final String getChannel() {
        return this.channel;
    }

    @Nullable
    public final String getGroup() {
        return this.group;
    }

    @Nullable
    public final String getTargetUser() {
        return this.targetUser;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final String getUser() {
        return this.user;
    }

    public final void setChannel(@Nullable String channel) {
        this.channel = channel;
    }

    public final void setGroup(@Nullable String group) {
        this.group = group;
    }

    public final void setTargetUser(@Nullable String targetUser) {
        this.targetUser = targetUser;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setUser(@Nullable String user) {
        this.user = user;
    }
}
