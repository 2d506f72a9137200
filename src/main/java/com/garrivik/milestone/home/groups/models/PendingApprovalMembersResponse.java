/*
 * Gson model of a page of members waiting for approval: a count and the list of ApprovalMember
 * entries.
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * POJO class for the response of the pending approval members list
 */

@ExcludeGenerated
public final class PendingApprovalMembersResponse {

    /**
     * Starts at 0, so a missing "count" key reads as 0, while an explicit JSON null still makes it
     * null.
     */
    @SerializedName("count")
    @Nullable
    private Integer count = 0;

    /**
     * Null when the response has no "data" key.
     */
    @SerializedName("data")
    @Nullable
    private List<ApprovalMember> data;

    @Nullable
    public final Integer getCount() {
        return count;
    }

    @Nullable
    public final List<ApprovalMember> getData() {
        return data;
    }

    public final void setCount(@Nullable Integer count) {
        this.count = count;
    }

    public final void setData(@Nullable List<ApprovalMember> data) {
        this.data = data;
    }
}
