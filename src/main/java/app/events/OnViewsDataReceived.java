/*
 * Event wrapping one non-null analytics data object, assigned only in the constructor and exposed
 * by a getter. Equality, hashing and printing all delegate to that object.
 */
package app.events;

import com.garrivik.milestone.teldevia.models.response.TeldeViaAnalyticsData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnViewsDataReceived {
   @NotNull
   private TeldeViaAnalyticsData teldeViaAnalyticsData;

   public OnViewsDataReceived(@NotNull TeldeViaAnalyticsData teldeViaAnalyticsData) {
      this.teldeViaAnalyticsData = teldeViaAnalyticsData;
   }

   @NotNull
   public final TeldeViaAnalyticsData getTeldeViaAnalyticsData() {
      return this.teldeViaAnalyticsData;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof OnViewsDataReceived)) {
         return false;
      } else {
         OnViewsDataReceived other = (OnViewsDataReceived)o;
         // The outcome depends on the data type's own equals; without an override it reduces to
         // reference identity.
         if(!Intrinsics.areEqual(this.teldeViaAnalyticsData, other.teldeViaAnalyticsData)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Returns the wrapped object's hash, which stays consistent with the delegated equals.
      return this.teldeViaAnalyticsData.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "OnViewsDataReceived(teldeViaAnalyticsData=" + this.teldeViaAnalyticsData + ")";
   }
}
