/*
 * Gson-mapped response base carrying a success flag and an optional SCError; the accessors are
 * final, so subclasses inherit them unchanged.
 */
package com.garrivik.milestone.models.response;

import com.garrivik.milestone.models.SCError;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class BaseResponse {
    @SerializedName("error")
    @Nullable
    private SCError error;
    /**
     * Stays false when the JSON has no success key.
     */
    @SerializedName("success")
    private boolean success;

    @Nullable
    public final SCError getError() {
        return this.error;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setError(@Nullable SCError error) {
        this.error = error;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
