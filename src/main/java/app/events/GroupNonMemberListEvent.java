/*
 * Event carrying a list of users together with a page number and search text; all three fields
 * feed equals, hashCode and toString.
 */
package app.events;

import com.garrivik.milestone.models.SpotUser;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GroupNonMemberListEvent {
    @NotNull
    private final ArrayList<SpotUser> userList;
    private final int pageNumber;
    @NotNull
    private final String searchText;


    public GroupNonMemberListEvent(@NotNull ArrayList<SpotUser> userList, int pageNumber, @NotNull String searchText) {
        super();
        // Only userList and searchText are null-checked; pageNumber has no range check, so zero or
        // negative pages pass through as given.
        Intrinsics.checkNotNullParameter(userList, "userList");
        Intrinsics.checkNotNullParameter(searchText, "searchText");

        // The list is kept by reference, so later edits to it change this event's equality and
        // hash.
        this.userList = userList;
        this.pageNumber = pageNumber;
        this.searchText = searchText;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    @NotNull
    public final String getSearchText() {
        return searchText;
    }

    @NotNull
    public final ArrayList<SpotUser> getUserList() {
        return userList;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof GroupNonMemberListEvent)) return false;
        GroupNonMemberListEvent that = (GroupNonMemberListEvent) o;
        // ArrayList equality compares elements pairwise and in order, so the same users in another
        // order give unequal events.
        if (!Objects.equals(userList, that.userList)) return false;
        if (pageNumber != that.pageNumber) return false;
        return Objects.equals(searchText, that.searchText);
    }

    @Override
    public int hashCode() {
        // The fields fold in equals order as 31 × (31 × list hash + page) + text hash; for
        // example, list hash 1, page 2 and text hash 3 give 31 × 33 + 3 = 1026.
        int result = userList.hashCode();
        result = 31 * result + Integer.hashCode(pageNumber);
        result = 31 * result + searchText.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "GroupNonMemberListEvent(userList=" + userList + ", pageNumber=" + pageNumber + ", searchText=" + searchText + ")";
    }
}
