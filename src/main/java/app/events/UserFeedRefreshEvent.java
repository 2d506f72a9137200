/*
 * Carries a user id and a user name, both required. The getters return them unchanged. Equality
 * needs both to match, and hashCode folds them in declaration order.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class UserFeedRefreshEvent {
    @NotNull
    private String userId;
    @NotNull
    private String userName;

    public UserFeedRefreshEvent(@NotNull String userId, @NotNull String userName) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(userName, "userName");
        this.userId = userId;
        this.userName = userName;
    }


    @NotNull
    public final String getUserId() {
        return userId;
    }


    @NotNull
    public final String getUserName() {
        return userName;
    }


    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof UserFeedRefreshEvent)) return false;

        UserFeedRefreshEvent other = (UserFeedRefreshEvent) o;
        // Each string is compared with areEqual, and both must match for the events to be equal.
        if (!Intrinsics.areEqual(userId, other.userId)) return false;
        if (!Intrinsics.areEqual(userName, other.userName)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies the userId hash by 31 and adds the userName hash. For example, an id hashing
        // to 5 and a name hashing to 7 give 5 * 31 + 7 = 162.
        return userId.hashCode() * 31 + userName.hashCode();
    }


    @Override
    @NotNull
    public String toString() {
        return "UserFeedRefreshEvent(userId=" + userId + ", userName=" + userName + ')';
    }
}
