/*
 * Carries an optional error string. A null error is allowed, and both equals and hashCode handle
 * it explicitly.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LoggedInDeviceListFailureEvent {
   @Nullable
   private final String error;

   public LoggedInDeviceListFailureEvent(@Nullable String error) {
      this.error = error;
   }

   @Nullable
   public final String getError() {
      return this.error;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LoggedInDeviceListFailureEvent)) {
         return false;
      } else {
         LoggedInDeviceListFailureEvent event = (LoggedInDeviceListFailureEvent)other;
         // areEqual treats two nulls as equal, so two events with no error match.
         return Intrinsics.areEqual(this.error, event.error);
      }
   }

   @Override
   public int hashCode() {
      String error = this.error;
      // A null error hashes to 0 rather than throwing.
      return error == null ? 0 : error.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "LoggedInDeviceListFailureEvent(error=" + this.error + ")";
   }
}
