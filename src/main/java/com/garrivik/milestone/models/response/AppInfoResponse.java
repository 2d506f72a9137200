/*
 * Response model holding a nullable AppConfig plus a tenant domain and an _id string, with plain
 * getters and setters and no other logic.
 */
package com.garrivik.milestone.models.response;

import app.logger.ExcludeField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppInfoResponse {
    /**
     * Null until setConfig is called, so callers of getConfig must handle null.
     */
    @Nullable
    private AppConfig config;
    /**
     * Starts as an empty string, as does tenantDomain.
     */
    @ExcludeField
    @NotNull
    private String _id = "";
    @NotNull
    private String tenantDomain = "";

    @Nullable
    public final AppConfig getConfig() {
        return this.config;
    }

    @NotNull
    public final String getTenantDomain() {
        return this.tenantDomain;
    }

    @NotNull
    public final String get_id() {
        return this._id;
    }

    public final void setConfig(@Nullable AppConfig config) {
        this.config = config;
    }

    public final void setTenantDomain(@NotNull String tenantDomain) {
        this.tenantDomain = tenantDomain;
    }

    public final void set_id(@NotNull String id) {
        this._id = id;
    }
}
