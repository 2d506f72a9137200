package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * path has no getter, but it still takes part in equals, hashCode and toString.
 */
public final class LikeCommentDisabledEvent {
   @NotNull
   private String message;
   @NotNull
   private String path;

   public LikeCommentDisabledEvent(@NotNull String message,@NotNull String path) {
      l_2.f(message, "message");
      l_2.f(path, "path");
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
         if (!l_2.a(this.message, other.message)) {
            return false;
         } else {
            return l_2.a(this.path, other.path);
         }
      }
   }

   public int hashCode() {
      int result = this.message.hashCode();
      // The message hash goes in first, then the path hash. "a" and "b" give 97*31+98 = 3105;
      // swapped, they give 98*31+97 = 3135.
      return result * 31 + this.path.hashCode();
   }

   @NotNull
   public String toString() {
      return "LikeCommentDisabledEvent(message=" + this.message + ", path=" + this.path + ")";
   }
}
