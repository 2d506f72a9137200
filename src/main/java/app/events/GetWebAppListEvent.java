/*
 * Wraps a single non-null result string fixed at construction; equality and hashing follow that
 * string alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GetWebAppListEvent {
   @NotNull
   private final String result;

   public GetWebAppListEvent(@NotNull String result) {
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
      } else if(!(o instanceof GetWebAppListEvent)) {
         return false;
      } else {
         GetWebAppListEvent other = (GetWebAppListEvent)o;
         // Two events are equal exactly when their result strings are equal under null-tolerant
         // Intrinsics.areEqual.
         if(!Intrinsics.areEqual(this.result, other.result)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Reuses String.hashCode directly, which stays consistent with equals because both depend
      // only on result.
      return this.result.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "GetWebAppListEvent(result=" + this.result + ")";
   }
}
