/*
 * Gson model for the result of an approve/reject call, splitting the outcome into a list of
 * successful records and a list of failures. A list stays null when its key is absent.
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.utils.ExcludeGenerated;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public final class ApproveRejectResponse {

    /**
     * Null, not empty, when the response has no "successResult"; callers must check before
     * iterating.
     */
    @SerializedName("successResult")
    @Nullable
    private List<ApproveRejectSuccessResponse> successResult;

    @SerializedName("failureResult")
    @Nullable
    private List<ApproveRejectFailureResponse> failureResult;

    @Nullable
    public final List<ApproveRejectFailureResponse> getFailureResult() {
        return failureResult;
    }

    @Nullable
    public final List<ApproveRejectSuccessResponse> getSuccessResult() {
        return successResult;
    }

    public final void setFailureResult(@Nullable List<ApproveRejectFailureResponse> failureResult) {
        this.failureResult = failureResult;
    }

    public final void setSuccessResult(@Nullable List<ApproveRejectSuccessResponse> successResult) {
        this.successResult = successResult;
    }
}
