/*
 * Describes one device of a user, bound by Gson from the JSON keys _id, userAgent and
 * currentDevice. id starts as an empty string and its setter rejects null, userAgent may be null,
 * and currentDevice defaults to false.
 */
package com.garrivik.milestone.models;

import com.garrivik.milestone.core.user.models.UserAgent;

import com.google.gson.annotations.SerializedName;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UserDeviceDetail {
    /**
     * The JSON key _id maps to this field; the empty-string default remains whenever Gson finds no
     * _id key.
     */
    @SerializedName("_id")
    @ExcludeField
    @NotNull
    private String id = "";

    @SerializedName("userAgent")
    @Nullable
    private UserAgent userAgent;

    @SerializedName("currentDevice")
    @ExcludeField
    private boolean currentDevice;

    @NotNull
    public final String getId() {
        return this.id;
    }

    @Nullable
    public final UserAgent getUserAgent() {
        return this.userAgent;
    }

    public final boolean getCurrentDevice() {
        return this.currentDevice;
    }

    public final void setCurrentDevice(boolean currentDevice) {
        this.currentDevice = currentDevice;
    }

    public final void setId(@NotNull String id) {
        // The check throws before the assignment, so passing null leaves the current id unchanged.
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    public final void setUserAgent(@Nullable UserAgent userAgent) {
        this.userAgent = userAgent;
    }
}
