/*
 * Immutable search result pairing a list of SpotUser with a page number. equals, hashCode and
 * toString use both, so the same list on a different page is a different event.
 */
package app.events;

import com.garrivik.milestone.models.SpotUser;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnSearchUserListEvent {
    @NotNull
    private final List<SpotUser> userList;
    private final int pageNumber;

    public OnSearchUserListEvent(@NotNull List<SpotUser> userList, int pageNumber) {
        Intrinsics.checkNotNullParameter(userList, "userList");
        this.userList = userList;
        this.pageNumber = pageNumber;
    }

    public final int getPageNumber() {
        return pageNumber;
    }

    @NotNull
    public final List<SpotUser> getUserList() {
        return userList;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnSearchUserListEvent)) {
            return false;
        }
        OnSearchUserListEvent other = (OnSearchUserListEvent) o;
        // List equality is element by element in order, so two distinct lists holding equal users
        // compare equal.
        if (!Intrinsics.areEqual(userList, other.userList)) {
            return false;
        }
        return pageNumber == other.pageNumber;
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1 under the List contract, so an empty page 2 gives 1*31+2 = 33.
        return userList.hashCode() * 31 + Integer.hashCode(pageNumber);
    }

    @Override
    @NotNull
    public String toString() {
        List userList = this.userList;
        int pageNumber = this.pageNumber;
        return "OnSearchUserListEvent(userList=" + userList + ", pageNumber=" + pageNumber + ")";
    }
}
