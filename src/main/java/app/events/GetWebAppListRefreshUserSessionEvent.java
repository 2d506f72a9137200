/*
 * Wraps one result string. The field is not final but is assigned only in the constructor, and
 * equals, hashCode and toString all rely on it alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GetWebAppListRefreshUserSessionEvent {
   @NotNull
   private String result;

   public GetWebAppListRefreshUserSessionEvent(@NotNull String result) {
      this.result = result;
   }

   @NotNull
   public final String getResult() {
      return this.result;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof GetWebAppListRefreshUserSessionEvent)) {
         return false;
      } else {
         GetWebAppListRefreshUserSessionEvent other = (GetWebAppListRefreshUserSessionEvent)o;
         // Compares only result, so two separately built events with the same text are equal.
         if(!Intrinsics.areEqual(this.result, other.result)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // The hash is the string's own hash, matching the single-field equality.
      return this.result.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "GetWebAppListRefreshUserSessionEvent(result=" + this.result + ")";
   }
}
