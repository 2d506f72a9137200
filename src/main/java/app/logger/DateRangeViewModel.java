/*
 * Checks date and time strings for a range: whether two values are equal, whether the start and
 * end times are present and long enough, and whether a start instant comes after its end.
 */
package app.logger;

import androidx.lifecycle.ViewModel;

import com.garrivik.milestone.utils.ObjectHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class DateRangeViewModel extends ViewModel {

    public final boolean areDatesEqual(@NotNull String startDate, @NotNull String endDate) {
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        // Equality is whatever ObjectHelper.isExactlySame decides; the ternary passes its result
        // through unchanged.
        return ObjectHelper.isExactlySame(startDate, endDate) ? true : false;
    }


    public final boolean isValidDateRange(@NotNull String startDate, @NotNull String endDate, @Nullable String startTime, @Nullable String endTime) {
        Intrinsics.checkNotNullParameter(startDate, "startDate");
        Intrinsics.checkNotNullParameter(endDate, "endDate");
        boolean valid = false;
        if (ObjectHelper.isEmpty(startDate)) {
            return valid;
        } else if (ObjectHelper.isEmpty(endDate)) {
            return valid;
        } else if (ObjectHelper.isEmpty(startTime)) {
            return valid;
        } else if (ObjectHelper.isEmpty(endTime)) {
            return valid;
        } else {
            Intrinsics.checkNotNull(startTime);
            // Times pass only with at least 4 characters, so 09:30 or 0930 is accepted and 930 is
            // rejected. The dates are only checked for emptiness and are never compared or parsed.
            if (startTime.length() >= 4 && !ObjectHelper.isEmpty(startTime)) {
                Intrinsics.checkNotNull(endTime);
                if (endTime.length() >= 4) {
                    valid = true;
                }

                return valid;
            } else {
                return valid;
            }
        }
    }

    public final boolean areValuesEqual(@Nullable String first, @Nullable String second) {
        return ObjectHelper.isExactlySame(first, second) ? true : false;
    }

    // A zero value means the date is not set, which never makes the order invalid
    public final boolean isDateOrderValid(long startMillis, long endMillis) {
        // Equal instants are valid: 500 and 500 give true, 1000 and 500 give false, and 0 and 500
        // give true.
        return startMillis != 0L && endMillis != 0L ? startMillis <= endMillis : true;
    }
}
