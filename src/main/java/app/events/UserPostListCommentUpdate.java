/*
 * Wraps a required Comment and hands equality, hashing and toString to it, so two updates match
 * when their comments are equal by Comment.equals.
 */
package app.events;

import com.garrivik.milestone.models.Comment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UserPostListCommentUpdate {
   @NotNull
   private final Comment comment;

   /**
    * Null is rejected here, so the methods that hand work to the comment need no null handling.
    */
   public UserPostListCommentUpdate(@NotNull Comment comment) {
      Intrinsics.checkNotNullParameter(comment, "comment");
      this.comment = comment;
   }

   @NotNull
   public final Comment getComment() {
      return this.comment;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof UserPostListCommentUpdate)) {
         return false;
      } else {
         UserPostListCommentUpdate other = (UserPostListCommentUpdate)o;
         return Intrinsics.areEqual(this.comment, other.comment);
      }
   }

   public int hashCode() {
      // Equal comments give equal hashes, as long as the comment's own hash stays unchanged.
      return this.comment.hashCode();
   }

   @NotNull
   public String toString() {
      return "UserPostListCommentUpdate(comment=" + this.comment + ")";
   }
}
