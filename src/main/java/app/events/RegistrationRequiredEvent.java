/*
 * Carries one non-null message string, assigned only in the constructor. Equals, hashCode and
 * toString all depend on that string alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class RegistrationRequiredEvent {
   @NotNull
   private String msg;

   public RegistrationRequiredEvent(@NotNull String msg) {
      this.msg = msg;
   }

   @NotNull
   public final String getMsg() {
      return this.msg;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof RegistrationRequiredEvent)) {
         return false;
      } else {
         RegistrationRequiredEvent other = (RegistrationRequiredEvent)o;
         // Events built from equal message strings are equal, whether or not they are the same
         // instance.
         if(!Intrinsics.areEqual(this.msg, other.msg)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Uses the message's String hash directly, matching the single-field equality.
      return this.msg.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "RegistrationRequiredEvent(msg=" + this.msg + ")";
   }
}
