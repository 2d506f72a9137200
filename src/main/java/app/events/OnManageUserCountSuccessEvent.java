package app.events;

import com.garrivik.milestone.models.ManageUserCount;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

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

    public OnManageUserCountSuccessEvent(@NotNull ManageUserCount manageUserCount) {
        l_2.f(manageUserCount, "manageUserCount");
        this.manageUserCount = manageUserCount;
    }



    /**
     * Compared by manageUserCount alone, matching hashCode below. Keep both aligned if fields are
     * added.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof OnManageUserCountSuccessEvent) {
                OnManageUserCountSuccessEvent other = (OnManageUserCountSuccessEvent)o;
                if (l_2.a(this.manageUserCount, other.manageUserCount)) {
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
        // The printed prefix has no "Event" suffix, so log searches must use this exact text.
        return "OnManageUserCountSuccess(manageUserCount=" + this.manageUserCount + ")";
    }


}
