/*
 * Carries an integer code and a non-null message, neither with a getter, so subscribers can see
 * them only through toString. Equality and hashing use both values, with the code checked first.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class FetchChatListFailureEvent {
   private final int code;
   @NotNull
   private final String message;

   public FetchChatListFailureEvent(int code, @NotNull String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.code = code;
      this.message = message;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FetchChatListFailureEvent)) {
         return false;
      } else {
         FetchChatListFailureEvent event = (FetchChatListFailureEvent)other;
         // A code mismatch ends the check without comparing the message strings.
         if (this.code != event.code) {
            return false;
         } else {
            return Intrinsics.areEqual(this.message, event.message);
         }
      }
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the value itself, so code 5 with a message hash of 1 gives 5*31+1
      // = 156.
      int result = Integer.hashCode(this.code);
      result = result * 31 + this.message.hashCode();
      return result;
   }

   @Override
   @NotNull
   public String toString() {
      return "FetchChatListFailureEvent(code=" + this.code + ", message=" + this.message + ")";
   }
}
