/*
 * Delivers one page of pending-approval member data together with its page number. The response is
 * not checked and may be null, and the page number may be any int. Equals and hashCode combine
 * both, counting a null response as hash 0. The constructor takes the response first and the page
 * number second.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PendingMemberSuccessEvent {
    private final int pageNumber;
    @Nullable
    private final PendingApprovalMembersResponse pendingApprovalMembersResponse;

    /**
     * No checks run here, so a null response is stored as is and getPendingApprovalMembersResponse
     * may return null.
     */
    public PendingMemberSuccessEvent(@Nullable PendingApprovalMembersResponse pendingApprovalMembersResponse, int pageNumber) {
        super();
        this.pendingApprovalMembersResponse = pendingApprovalMembersResponse;
        this.pageNumber = pageNumber;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    @Nullable
    public final PendingApprovalMembersResponse getPendingApprovalMembersResponse() {
        return this.pendingApprovalMembersResponse;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PendingMemberSuccessEvent)) {
            return false;
        }

        PendingMemberSuccessEvent pendingMemberSuccessEvent = (PendingMemberSuccessEvent)other;
        if (!Intrinsics.areEqual(this.pendingApprovalMembersResponse, pendingMemberSuccessEvent.pendingApprovalMembersResponse)) {
            return false;
        }

        return this.pageNumber == pendingMemberSuccessEvent.pageNumber;
    }

    @NotNull
    @Override
    public String toString() {
        return "PendingMemberSuccessEvent(pendingApprovalMembersResponse=" + this.pendingApprovalMembersResponse + ", pageNumber=" + this.pageNumber + ')';
    }

    @Override
    public int hashCode() {
        int result = this.pendingApprovalMembersResponse == null ? 0 : this.pendingApprovalMembersResponse.hashCode();
        // Example: a null response on page 2 gives 2 + 0 * 31 = 2, the same hash as any event on
        // that page whose response hashes to 0.
        return Integer.hashCode(this.pageNumber) + result * 31;
    }
}
