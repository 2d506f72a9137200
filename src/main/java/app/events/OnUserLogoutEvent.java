/*
 * Reports a logout outcome as a success flag, an optional message and an int code. The code has no
 * getter but takes part in equality, hashing and toString.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnUserLogoutEvent {
   private final boolean isSuccess;
   @Nullable
   private final String message;
   private final int code;

   /**
    * No argument is null-checked; a null message is allowed and hashes as 0.
    */
   public OnUserLogoutEvent(boolean isSuccess, @Nullable String message, int code) {
      this.isSuccess = isSuccess;
      this.message = message;
      this.code = code;
   }

   @Nullable
   public final String getMessage() {
      return this.message;
   }

   public final boolean isSuccess() {
      return this.isSuccess;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof OnUserLogoutEvent)) {
         return false;
      } else {
         OnUserLogoutEvent other = (OnUserLogoutEvent)o;
         // Fields are compared in order: the flag, then the message, then the code.
         if (this.isSuccess != other.isSuccess) {
            return false;
         } else if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
         } else {
            return this.code == other.code;
         }
      }
   }

   public int hashCode() {
      int success = this.isSuccess ? 1 : 0;
      int result = success != 0 ? 1 : success;
      result *= 31;
      String message = this.message;
      // Folds the fields as ((flag*31)+msgHash)*31+code; true, a null message and code 0 give
      // (31+0)*31+0=961.
      result = (result + (message == null ? 0 : message.hashCode())) * 31;
      return result + Integer.hashCode(this.code);
   }

   @NotNull
   public String toString() {
      return "OnUserLogoutEvent(isSuccess=" + this.isSuccess + ", message=" + this.message + ", code=" + this.code + ")";
   }
}
