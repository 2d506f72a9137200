/*
 * Holds one page of group members together with a request id, the cursor used, the next cursor and
 * a page number. All five are set in the constructor and only read afterwards, and equality is by
 * identity.
 */
package app.events;

import com.garrivik.milestone.models.GroupMemberResponse;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class GroupMembersPage {
    private int requestId;
    @Nullable
    private String nextCursor;
    @Nullable
    private List<? extends GroupMemberResponse> members;
    private int pageNumber;
    @Nullable
    private String cursor;

    public GroupMembersPage(int requestId, @Nullable String cursor, @Nullable List<? extends GroupMemberResponse> members, int pageNumber, @Nullable String nextCursor) {
        this.requestId = requestId;
        this.cursor = cursor;
        this.members = members;
        this.pageNumber = pageNumber;
        this.nextCursor = nextCursor;
    }

    public final int getRequestId() {
        return requestId;
    }

    @Nullable
    public final List<GroupMemberResponse> getMembers() {
        // Casts the wildcard list to List<GroupMemberResponse> for callers. The stored list itself
        // is returned without a copy, or null when none was given.
        return (List<GroupMemberResponse>) members;
    }

    @Nullable
    public final String getCursor() {
        return cursor;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    @Nullable
    public final String getNextCursor() {
        return nextCursor;
    }
}
