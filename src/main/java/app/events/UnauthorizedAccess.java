package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Equality and hash rest on the message text alone.
 */
public final class UnauthorizedAccess {
   @NotNull
   private String message;

   public UnauthorizedAccess(@NotNull String msg) {
      l_2.f(msg, "msg");
      this.message = msg;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof UnauthorizedAccess)) {
         return false;
      } else {
         UnauthorizedAccess other = (UnauthorizedAccess)o;
         return l_2.a(this.message, other.message);
      }
   }

   public int hashCode() {
      return this.message.hashCode();
   }

   @NotNull
   public String toString() {
      // The label msg follows the constructor parameter, though the field and getter are named
      // message.
      return "UnauthorizedAccess(msg=" + this.message + ")";
   }
}
