/*
 * Immutable wrapper for a required list of SpotUser. equals, hashCode and toString delegate to the
 * list, so the event's equality follows its contents.
 */
package app.events;

import com.garrivik.milestone.models.SpotUser;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SearchUserWithTextResponse {
    @NotNull
    private final List<SpotUser> userList;

    public SearchUserWithTextResponse(@NotNull List<SpotUser> userList) {
        Intrinsics.checkNotNullParameter(userList, "userList");
        // The list is stored as passed, not copied, so later changes to it change this event's
        // hash and equality.
        this.userList = userList;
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
        if (!(o instanceof SearchUserWithTextResponse)) {
            return false;
        }
        SearchUserWithTextResponse other = (SearchUserWithTextResponse) o;
        // Equal when both lists hold equal users in the same order, which includes two empty
        // lists.
        if (!Intrinsics.areEqual(userList, other.userList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return userList.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "SearchUserWithTextResponse(userList=" + userList + ")";
    }
}
