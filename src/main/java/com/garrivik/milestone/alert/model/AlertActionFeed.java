/*
 * Holds the case id of an alert's action feed, read from the "caseId" JSON key, and starts as an
 * empty string rather than null.
 */
package com.garrivik.milestone.alert.model;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class AlertActionFeed {
    @SerializedName("caseId")
    @NotNull
    private String caseId = "";

    @NotNull
    public final String getCaseId() {
        return this.caseId;
    }

    public final void setCaseId(@NotNull String caseId) {
        this.caseId = caseId;
    }
}
