/*
 * Failure event with a non-null message and an int code, both readable through getters. Equality
 * and hashing combine the two, so events match only on an identical message and code.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnCustomLoginFailure {
   @NotNull
   private final String message;
   private final int code;

   public OnCustomLoginFailure(@NotNull String message, int code) {
      this.message = message;
      this.code = code;
   }

   /**
    * Returns the numeric code given at construction, unchanged.
    */
   public final int getCode() {
      return this.code;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof OnCustomLoginFailure)) {
         return false;
      } else {
         OnCustomLoginFailure other = (OnCustomLoginFailure)o;
         // The message is compared first; a mismatch there returns false without checking code.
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
      // The hash is h(message)*31 + code, with int overflow wrapping silently.
      return this.message.hashCode() * 31 + Integer.hashCode(this.code);
   }

   @Override
   @NotNull
   public String toString() {
      return "OnCustomLoginFailure(message=" + this.message + ", code=" + this.code + ")";
   }
}
