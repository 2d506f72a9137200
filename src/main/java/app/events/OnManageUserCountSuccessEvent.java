/*
 * Wraps a required ManageUserCount as an event whose equality, hash and string form all come from
 * that object.
 */
package app.events;

import com.garrivik.milestone.models.ManageUserCount;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Event to send manage user count data
 */

public final class OnManageUserCountSuccessEvent {


    @NotNull
    private final ManageUserCount manageUserCount;

    @NotNull
    public final ManageUserCount getManageUserCount() {
        return this.manageUserCount;
    }

    /**
     * Fails fast on null, so the getter never returns null.
     */
    public OnManageUserCountSuccessEvent(@NotNull ManageUserCount manageUserCount) {
        Intrinsics.checkNotNullParameter(manageUserCount, "manageUserCount");
        this.manageUserCount = manageUserCount;
    }



    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof OnManageUserCountSuccessEvent) {
                OnManageUserCountSuccessEvent other = (OnManageUserCountSuccessEvent)o;
                // Two events are equal when their counts are equal under ManageUserCount's own
                // equals.
                if (Intrinsics.areEqual(this.manageUserCount, other.manageUserCount)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        ManageUserCount count = this.manageUserCount;
        return count != null ? count.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        // The label omits the Event suffix of the class name.
        return "OnManageUserCountSuccess(manageUserCount=" + this.manageUserCount + ")";
    }


}
