/*
 * Gson model of one member waiting for group approval, with its record id, token, status and the
 * user. The declared no-argument form lets Gson run the field initializers, so a missing key keeps
 * its default, while an explicit JSON null still sets null.
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class ApprovalMember {

    @SerializedName("_id")
    @NotNull
    private String _id = "";

    @SerializedName("token")
    @NotNull
    private String token = "";

    @SerializedName("status")
    @NotNull
    private String status = " ";

    /**
     * Unlike the other fields this one has no default, so a response without "_user" leaves it
     * null.
     */
    @SerializedName("_user")
    @Nullable
    private SpotUser _user;

    @NotNull
    public final String getStatus() {
        return status;
    }

    @NotNull
    public final String getToken() {
        return token;
    }

    @NotNull
    public final String get_id() {
        return _id;
    }

    @Nullable
    public final SpotUser get_user() {
        return _user;
    }

    public final void setStatus(@NotNull String status) {
        this.status = status;
    }

    public final void setToken(@NotNull String token) {
        this.token = token;
    }

    public final void set_id(@NotNull String _id) {
        this._id = _id;
    }

    public final void set_user(@Nullable SpotUser spotUser) {
        _user = spotUser;
    }
}
