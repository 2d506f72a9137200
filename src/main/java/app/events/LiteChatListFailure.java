/*
 * Failure event holding a non-null message and an int code. Only the message has a getter, while
 * equals, hashCode and toString use both fields.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LiteChatListFailure {
   @NotNull
   private final String message;
   private final int code;

   public LiteChatListFailure(@NotNull String message, int code) {
      this.message = message;
      this.code = code;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof LiteChatListFailure)) {
         return false;
      } else {
         LiteChatListFailure other = (LiteChatListFailure)o;
         // Message and code must both match, so identical messages with different codes are
         // unequal.
         if(!Intrinsics.areEqual(this.message, other.message)) {
            return false;
         } else if(this.code != other.code) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Computes h(message)*31 + code, so two events that differ only by a code of 1 have hashes
      // that also differ by exactly 1.
      return this.message.hashCode() * 31 + Integer.hashCode(this.code);
   }

   @Override
   @NotNull
   public String toString() {
      return "LiteChatListFailure(message=" + this.message + ", code=" + this.code + ")";
   }
}
