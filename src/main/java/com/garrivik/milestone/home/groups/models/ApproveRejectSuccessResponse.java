/*
 * Gson model of one member record that was approved or rejected. The "_user", "_channel", "_group"
 * and "_approvedBy" fields arrive as plain strings, not nested objects. Most string fields default
 * to an empty string, so a missing key yields "" rather than null. The date and the "__v" number
 * stay null when absent.
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class ApproveRejectSuccessResponse {

    @SerializedName("_id")
    @NotNull
    private String id = "";

    @SerializedName("token")
    @NotNull
    private String token = "";

    /**
     * Held as a string, unlike ApprovalMember, where "_user" is parsed into a SpotUser object.
     */
    @SerializedName("_user")
    @NotNull
    private String user = "";

    @SerializedName("_channel")
    @NotNull
    private String channel = "";

    @SerializedName("_group")
    @NotNull
    private String group = "";

    /**
     * Primitive, so a missing key leaves it false.
     */
    @SerializedName("deleted")
    private boolean deleted;

    @SerializedName("_approvedBy")
    @NotNull
    private String approvedBy = "";

    @SerializedName("status")
    @NotNull
    private String status = "";

    /**
     * Gson builds the Date using the date settings of the Gson instance that parses the response.
     */
    @SerializedName("modifiedAt")
    @Nullable
    private Date modifiedAt;

    /**
     * The JSON key "__v" is stored as version but exposed through getV and setV; a boxed Long lets
     * an absent key stay null instead of 0.
     */
    @SerializedName("__v")
    @Nullable
    private Long version;

    @NotNull
    public final String getApprovedBy() {
        return approvedBy;
    }

    @NotNull
    public final String getChannel() {
        return channel;
    }

    public final boolean getDeleted() {
        return deleted;
    }

    @NotNull
    public final String getGroup() {
        return group;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @Nullable
    public final Date getModifiedAt() {
        return modifiedAt;
    }

    @NotNull
    public final String getStatus() {
        return status;
    }

    @NotNull
    public final String getToken() {
        return token;
    }

    @NotNull
    public final String getUser() {
        return user;
    }

    @Nullable
    public final Long getV() {
        return version;
    }

    public final void setApprovedBy(@NotNull String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public final void setChannel(@NotNull String channel) {
        this.channel = channel;
    }

    public final void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public final void setGroup(@NotNull String group) {
        this.group = group;
    }

    public final void setId(@NotNull String id) {
        this.id = id;
    }

    public final void setModifiedAt(@Nullable Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public final void setStatus(@NotNull String status) {
        this.status = status;
    }

    public final void setToken(@NotNull String token) {
        this.token = token;
    }

    public final void setUser(@NotNull String user) {
        this.user = user;
    }

    public final void setV(@Nullable Long version) {
        this.version = version;
    }
}
