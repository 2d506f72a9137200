/*
 * Carries five nullable strings describing an app, a channel and a user, read and written through
 * plain getters and setters that perform no validation. Jackson ignores unknown JSON properties
 * when binding it, so extra keys in a payload do not fail deserialization. Every field starts as
 * null and stays null until it is set.
 */
package com.garrivik.milestone.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.jetbrains.annotations.Nullable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class UserAppInfo {
    @Nullable
    private String appId;

    @Nullable
    private String appName;

    @Nullable
    private String channelId;

    /**
     * Stored exactly as given; no format check is made, and an empty string or null is accepted.
     */
    @Nullable
    private String userEmail;

    @Nullable
    private String userId;

    @Nullable
    public final String getAppId() {
        return this.appId;
    }

    @Nullable
    public final String getAppName() {
        return this.appName;
    }

    @Nullable
    public final String getChannelId() {
        return this.channelId;
    }

    @Nullable
    public final String getUserEmail() {
        return this.userEmail;
    }

    @Nullable
    public final String getUserId() {
        return this.userId;
    }

    public final void setAppId(@Nullable String appId) {
        this.appId = appId;
    }

    public final void setAppName(@Nullable String appName) {
        this.appName = appName;
    }

    public final void setChannelId(@Nullable String channelId) {
        this.channelId = channelId;
    }

    public final void setUserEmail(@Nullable String userEmail) {
        this.userEmail = userEmail;
    }

    public final void setUserId(@Nullable String userId) {
        this.userId = userId;
    }
}
