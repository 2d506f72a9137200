/*
 * Maps user counts from JSON with Gson. The keys openInvitations, blockedUsers, pendingApprovals
 * and pendingVerification each fill an int field whose Java name differs from the key. Every count
 * is a primitive int, so a key missing from the JSON leaves 0 rather than null.
 */
package com.garrivik.milestone.models;

import com.google.gson.annotations.SerializedName;

public final class ManageUserCount {
    @SerializedName("openInvitations")
    private int openInvitationCount;
    @SerializedName("blockedUsers")
    private int blockedUserCount;
    @SerializedName("pendingApprovals")
    private int pendingApprovalCount;
    @SerializedName("pendingVerification")
    private int pendingVerificationCount;
    /**
     * The total count comes from the JSON key users, so a response with no users key reports a
     * total of 0 even when the other counts are filled.
     */
    @SerializedName("users")
    private int totalUserCount;

    public final int getBlockedUserCount() {
        return this.blockedUserCount;
    }

    public final int getOpenInvitationCount() {
        return this.openInvitationCount;
    }

    public final int getPendingApprovalCount() {
        return this.pendingApprovalCount;
    }

    public final int getPendingVerificationCount() {
        return this.pendingVerificationCount;
    }

    public final int getTotalUserCount() {
        return this.totalUserCount;
    }

    public final void setBlockedUserCount(int blockedUserCount) {
        this.blockedUserCount = blockedUserCount;
    }

    public final void setOpenInvitationCount(int openInvitationCount) {
        this.openInvitationCount = openInvitationCount;
    }

    public final void setPendingApprovalCount(int pendingApprovalCount) {
        this.pendingApprovalCount = pendingApprovalCount;
    }

    public final void setPendingVerificationCount(int pendingVerificationCount) {
        this.pendingVerificationCount = pendingVerificationCount;
    }

    public final void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }
}
