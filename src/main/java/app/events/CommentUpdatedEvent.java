/*
 * Wraps a required Comment with a notify flag, both read through getters; equals is not
 * overridden, so instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.Comment;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class CommentUpdatedEvent {
   @NotNull
   private Comment newComment;
   /**
    * Read only through isNotify; no other member uses it.
    */
   private boolean notify;

   public CommentUpdatedEvent(@NotNull Comment newComment,boolean notify) {
      Intrinsics.checkNotNullParameter(newComment, "newComment");
      this.newComment = newComment;
      this.notify = notify;
   }

   @NotNull
   public final Comment getNewComment() {
      return this.newComment;
   }

   public final boolean isNotify() {
      return this.notify;
   }
}
