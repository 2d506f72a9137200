/*
 * Carries a required message and path. Only the message has a getter, but equality, hashing and
 * toString cover both, so events with the same message and different paths differ.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LikeCommentDisabledEvent {
   @NotNull
   private String message;
   @NotNull
   private String path;

   /**
    * message is checked first, so when both arguments are null the failure names message.
    */
   public LikeCommentDisabledEvent(@NotNull String message,@NotNull String path) {
      Intrinsics.checkNotNullParameter(message, "message");
      Intrinsics.checkNotNullParameter(path, "path");
      this.message = message;
      this.path = path;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof LikeCommentDisabledEvent)) {
         return false;
      } else {
         LikeCommentDisabledEvent other = (LikeCommentDisabledEvent)o;
         if (!Intrinsics.areEqual(this.message, other.message)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.path, other.path);
         }
      }
   }

   public int hashCode() {
      // The hash is message*31+path; for example, "a" and "b" give 3105.
      int result = this.message.hashCode();
      return result * 31 + this.path.hashCode();
   }

   @NotNull
   public String toString() {
      return "LikeCommentDisabledEvent(message=" + this.message + ", path=" + this.path + ")";
   }
}
