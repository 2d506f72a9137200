/*
 * Pairs a required Post with an optional error string. Value equality and hashing cover both
 * fields, and a null error counts as a value of its own.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class EditPostEvent {
   @NotNull
   private final Post post;
   @Nullable
   private final String error;

   /**
    * Only post is null-checked; error may be null and then prints as "null" in toString.
    */
   public EditPostEvent(@NotNull Post post,@Nullable String error) {
      Intrinsics.checkNotNullParameter(post, "post");
      this.post = post;
      this.error = error;
   }

   @NotNull
   public final Post getPost() {
      return this.post;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof EditPostEvent)) {
         return false;
      } else {
         EditPostEvent other = (EditPostEvent)o;
         if (!Intrinsics.areEqual(this.post, other.post)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.error, other.error);
         }
      }
   }

   /**
    * A null error contributes 0, so the hash is then post.hashCode()*31, and equal posts with null
    * errors hash identically.
    */
   public int hashCode() {
      int result = this.post.hashCode();
      return result * 31 + (this.error == null ? 0 : this.error.hashCode());
   }

   @NotNull
   public String toString() {
      return "EditPostEvent(post=" + this.post + ", error=" + this.error + ")";
   }
}
