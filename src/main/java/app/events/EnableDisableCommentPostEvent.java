/*
 * Event holding an optional Post and an optional error string, either or both of which may be
 * null. Three constructors fill the same two fields. Equals, hashCode and toString cover both
 * fields, so two events match only when the post and the error both match.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EnableDisableCommentPostEvent {
   @Nullable
   private final Post post;
   @Nullable
   private final String error;

   public EnableDisableCommentPostEvent(@Nullable Post post, @Nullable String error) {
      this.post = post;
      this.error = error;
   }

   // Bits set in mask replace the matching argument with its default (null).
   public EnableDisableCommentPostEvent(Post post, String error, int mask, DefaultConstructorMarker marker) {
      // Bit 1 controls post and bit 2 controls error; for example, mask 2 keeps the given post but
      // forces error to null.
      this((mask & 1) != 0 ? null : post, (mask & 2) != 0 ? null : error);
   }

   public EnableDisableCommentPostEvent() {
      // Mask 3 is binary 11, so both bits are set and this no-argument form yields an event with
      // post and error both null.
      this(null, null, 3, null);
   }

   @Nullable
   public final Post getPost() {
      return this.post;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof EnableDisableCommentPostEvent)) {
         return false;
      } else {
         EnableDisableCommentPostEvent other = (EnableDisableCommentPostEvent)o;
         if(!Intrinsics.areEqual(this.post, other.post)) {
            return false;
         } else if(!Intrinsics.areEqual(this.error, other.error)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      Post post = this.post;
      int errorHash = 0;
      int postHash;
      // A null field contributes 0, so the all-null event from the no-argument constructor hashes
      // to 0*31 + 0 = 0.
      if(post == null) {
         postHash = 0;
      } else {
         postHash = post.hashCode();
      }

      String error = this.error;
      if(error != null) {
         errorHash = error.hashCode();
      }

      return postHash * 31 + errorHash;
   }

   @Override
   @NotNull
   public String toString() {
      return "EnableDisableCommentPostEvent(post=" + this.post + ", error=" + this.error + ")";
   }
}
