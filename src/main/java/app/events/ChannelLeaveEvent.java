/*
 * Holds a success flag and a required message, both exposed read-only through getters. Equality
 * and hashing cover both fields, so two instances with the same flag and text compare equal and
 * hash alike.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelLeaveEvent {
   private boolean isSuccess;
   @NotNull
   private String message;

   /**
    * Rejects a null message at construction, so getMessage and hashCode can use it without checks.
    */
   public ChannelLeaveEvent(boolean isSuccess, @NotNull String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.isSuccess = isSuccess;
      this.message = message;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public final boolean isSuccess() {
      return this.isSuccess;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ChannelLeaveEvent)) {
         return false;
      } else {
         ChannelLeaveEvent other = (ChannelLeaveEvent)o;
         if (this.isSuccess != other.isSuccess) {
            return false;
         } else {
            return Intrinsics.areEqual(this.message, other.message);
         }
      }
   }

   public int hashCode() {
      int success = this.isSuccess ? 1 : 0;
      // Maps the flag to 1 for true and 0 for false; with true and message "a" the hash is
      // 1*31+97=128.
      int result = success != 0 ? 1 : success;
      return result * 31 + this.message.hashCode();
   }

   @NotNull
   public String toString() {
      return "ChannelLeaveEvent(isSuccess=" + this.isSuccess + ", message=" + this.message + ")";
   }
}
