/*
 * Records a required failure message and an int code. Only the message has a getter, but equality,
 * hashing and toString include the code.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnContentModerationCheckFailure {
   @NotNull
   private final String message;
   private final int code;

   public OnContentModerationCheckFailure(@NotNull String message, int code) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.message = message;
      this.code = code;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof OnContentModerationCheckFailure)) {
         return false;
      } else {
         OnContentModerationCheckFailure other = (OnContentModerationCheckFailure)o;
         if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
         } else {
            // Codes are compared last, so two failures with the same message and codes 400 and 500
            // are unequal.
            return this.code == other.code;
         }
      }
   }

   public int hashCode() {
      int result = this.message.hashCode();
      // The hash is message*31+code; message "a" with code 1 gives 97*31+1=3008.
      return result * 31 + Integer.hashCode(this.code);
   }

   @NotNull
   public String toString() {
      return "OnContentModerationCheckFailure(message=" + this.message + ", code=" + this.code + ")";
   }
}
