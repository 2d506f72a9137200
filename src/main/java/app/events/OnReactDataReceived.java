/*
 * Wraps one non-null TeldeViaAnalyticsData value in a field that has no setter. Equals, hashCode
 * and toString all delegate to that value.
 */
package app.events;

import com.garrivik.milestone.teldevia.models.response.TeldeViaAnalyticsData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnReactDataReceived {

    @NotNull
    private TeldeViaAnalyticsData teldeViaAnalyticsData;

    public OnReactDataReceived(@NotNull TeldeViaAnalyticsData teldeViaAnalyticsData) {
        // A null value throws here, so hashCode and toString can use the field without a guard.
        Intrinsics.checkNotNullParameter(teldeViaAnalyticsData, "teldeViaAnalyticsData");
        this.teldeViaAnalyticsData = teldeViaAnalyticsData;
    }

    @NotNull
    public final TeldeViaAnalyticsData getTeldeViaAnalyticsData() {
        return teldeViaAnalyticsData;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this != o) {
            if (o instanceof OnReactDataReceived) {
                OnReactDataReceived other = (OnReactDataReceived) o;
                // Whether two events match depends entirely on TeldeViaAnalyticsData's own equals,
                // which is identity unless that class overrides it.
                if (Intrinsics.areEqual(this.teldeViaAnalyticsData, other.teldeViaAnalyticsData)) {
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
        return this.teldeViaAnalyticsData.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "OnReactDataReceived(teldeViaAnalyticsData=" + this.teldeViaAnalyticsData + ")";
    }
}
