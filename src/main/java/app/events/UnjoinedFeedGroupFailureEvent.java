/*
 * Failure event holding a non-null message and an int code, with no getters. The fields are read
 * only by equals, hashCode and toString.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class UnjoinedFeedGroupFailureEvent {
   @NotNull
   private final String message;
   private final int code;

   public UnjoinedFeedGroupFailureEvent(@NotNull String message, int code) {
      this.message = message;
      this.code = code;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof UnjoinedFeedGroupFailureEvent)) {
         return false;
      } else {
         UnjoinedFeedGroupFailureEvent other = (UnjoinedFeedGroupFailureEvent)o;
         // Message and code must both match; the string is compared with null-tolerant
         // Intrinsics.areEqual.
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
      // The hash is h(message)*31 + code, so a code of 0 leaves just the message hash times 31.
      return this.message.hashCode() * 31 + Integer.hashCode(this.code);
   }

   @Override
   @NotNull
   public String toString() {
      return "UnjoinedFeedGroupFailureEvent(message=" + this.message + ", code=" + this.code + ")";
   }
}
