/*
 * Wraps a required message string, received as msg, which drives equality, hashing and the text
 * form.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UnauthorizedAccess {
   @NotNull
   private String message;

   public UnauthorizedAccess(@NotNull String msg) {
      Intrinsics.checkNotNullParameter(msg, "msg");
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
         return Intrinsics.areEqual(this.message, other.message);
      }
   }

   public int hashCode() {
      return this.message.hashCode();
   }

   @NotNull
   public String toString() {
      // The text form labels the value msg, after the constructor parameter; message "x" prints as
      // UnauthorizedAccess(msg=x).
      return "UnauthorizedAccess(msg=" + this.message + ")";
   }
}
