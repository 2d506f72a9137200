/*
 * Gson model of one failed entry in an approve/reject batch, pairing the affected user id with the
 * error text that the JSON sends under "err".
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

/**
 * POJO class for a failed entry of an approve/reject response
 */

@ExcludeGenerated
public final class ApproveRejectFailureResponse {

    @SerializedName("userId")
    @NotNull
    private String userId = "";

    /**
     * JSON key "err" maps to the Java name errorMsg.
     */
    @SerializedName("err")
    @NotNull
    private String errorMsg = "";

    @NotNull
    public final String getErrorMsg() {
        return errorMsg;
    }

    @NotNull
    public final String getUserId() {
        return userId;
    }

    public final void setErrorMsg(@NotNull String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public final void setUserId(@NotNull String userId) {
        this.userId = userId;
    }
}
