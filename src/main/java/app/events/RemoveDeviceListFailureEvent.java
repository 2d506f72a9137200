/*
 * Failure event with a non-null message and an int error code. Only the message has a getter, yet
 * equals, hashCode and toString include both values.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class RemoveDeviceListFailureEvent {
   @NotNull
   private final String msg;
   private final int error;

   public RemoveDeviceListFailureEvent(@NotNull String msg, int error) {
      this.msg = msg;
      this.error = error;
   }

   @NotNull
   public final String getMsg() {
      return this.msg;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof RemoveDeviceListFailureEvent)) {
         return false;
      } else {
         RemoveDeviceListFailureEvent other = (RemoveDeviceListFailureEvent)o;
         if(!Intrinsics.areEqual(this.msg, other.msg)) {
            // The message is checked first, then the int error, and both must be equal.
            return false;
         } else if(this.error != other.error) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Computes h(msg)*31 + error. For example, two events with the same msg and errors 400 and
      // 401 have hashes that differ by 1.
      return this.msg.hashCode() * 31 + Integer.hashCode(this.error);
   }

   @Override
   @NotNull
   public String toString() {
      return "RemoveDeviceListFailureEvent(msg=" + this.msg + ", error=" + this.error + ")";
   }
}
