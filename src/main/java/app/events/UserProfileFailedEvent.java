/*
 * Records a failure as an int error code and a required message. Only the message has a getter,
 * while equality, hashing and toString use both fields, code first.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UserProfileFailedEvent {
   private final int errorCode;
   @NotNull
   private final String message;

   public UserProfileFailedEvent(int errorCode, @NotNull String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.errorCode = errorCode;
      this.message = message;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof UserProfileFailedEvent)) {
         return false;
      } else {
         UserProfileFailedEvent other = (UserProfileFailedEvent)o;
         // Comparing the int code first skips the string comparison when the codes differ.
         if (this.errorCode != other.errorCode) {
            return false;
         } else {
            return Intrinsics.areEqual(this.message, other.message);
         }
      }
   }

   public int hashCode() {
      int result = Integer.hashCode(this.errorCode);
      // The hash is code*31+message; code 404 with message "a" gives 404*31+97=12621.
      return result * 31 + this.message.hashCode();
   }

   @NotNull
   public String toString() {
      return "UserProfileFailedEvent(errorCode=" + this.errorCode + ", message=" + this.message + ")";
   }
}
