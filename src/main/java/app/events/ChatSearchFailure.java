/*
 * Carries a failure message and an int code as one event; equality and hashing use both fields, so
 * two failures match only when message and code are both equal.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSearchFailure {
   @NotNull
   private final String message;
   private final int code;

   public ChatSearchFailure(@NotNull String message, int code) {
      // A null message is rejected here, which lets hashCode call message.hashCode() without a
      // null check.
      Intrinsics.checkNotNullParameter(message, "message");
      this.message = message;
      this.code = code;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChatSearchFailure)) {
         return false;
      } else {
         ChatSearchFailure that = (ChatSearchFailure)other;
         if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
         } else {
            return this.code == that.code;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.message.hashCode();
      // Combines the two with the usual 31 multiplier; Integer.hashCode returns the code itself,
      // so message hash 10 and code 404 give 10*31+404 = 714.
      return result * 31 + Integer.hashCode(this.code);
   }

   @Override
   @NotNull
   public String toString() {
      return "ChatSearchFailure(message=" + this.message + ", code=" + this.code + ')';
   }
}
