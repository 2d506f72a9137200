/*
 * Wraps one required message string; equality, the hash and the text form all come from that
 * string alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class EmailFloodingEvent {
   @NotNull
   private String message;

   /**
    * The null check lets hashCode call message.hashCode() directly, so hashes match String hashes;
    * for example, "a" gives 97.
    */
   public EmailFloodingEvent(@NotNull String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      this.message = message;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof EmailFloodingEvent)) {
         return false;
      } else {
         EmailFloodingEvent other = (EmailFloodingEvent)o;
         return Intrinsics.areEqual(this.message, other.message);
      }
   }

   public int hashCode() {
      return this.message.hashCode();
   }

   @NotNull
   public String toString() {
      return "EmailFloodingEvent(message=" + this.message + ")";
   }
}
