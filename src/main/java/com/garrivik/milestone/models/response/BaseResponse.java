package com.garrivik.milestone.models.response;

import com.garrivik.milestone.models.SCError;

import ic.c_2;

import org.jetbrains.annotations.Nullable;

/**
 * Common envelope: success flag plus an optional error. success is false unless set.
 */
public class BaseResponse {
    @c_2("error")
    @Nullable
    private SCError error;
    @c_2("success")
    private boolean success;

    @Nullable
    public final SCError getError() {
        return this.error;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    /**
     * Null clears the error.
     */
    public final void setError(@Nullable SCError error) {
        this.error = error;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
