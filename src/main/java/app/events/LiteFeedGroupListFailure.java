/*
 * Carries a failure message and an int code; equality requires both to match, compared message
 * first, and hashCode mixes both so equal failures hash alike.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LiteFeedGroupListFailure {
    @NotNull
    private final String message;
    private final int code;

   public LiteFeedGroupListFailure(@NotNull String message, int code) {
      // A null message raises an exception here, before it could reach hashCode or equals.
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
      } else if (!(other instanceof LiteFeedGroupListFailure)) {
         return false;
      } else {
         LiteFeedGroupListFailure that = (LiteFeedGroupListFailure)other;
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
      // Message hash 0 with code 401 gives 0*31+401 = 401; a negative code simply feeds its
      // negative value into the sum.
      return result * 31 + Integer.hashCode(this.code);
   }

   @Override
   @NotNull
   public String toString() {
      return "LiteFeedGroupListFailure(message=" + this.message + ", code=" + this.code + ')';
   }
}
