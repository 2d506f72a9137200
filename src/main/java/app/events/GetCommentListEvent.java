/*
 * Carries a page of comments as a count, a page number and an optional list, and the list can be
 * replaced after construction. Equality and hashing compare all three fields in that order, so
 * replacing the list also changes the instance's hash.
 */
package app.events;

import com.garrivik.milestone.models.Comment;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GetCommentListEvent {
   private final int count;
   private final int pageNumber;
   @Nullable
   private List<Comment> commentList;

   public GetCommentListEvent(int count, int pageNumber, @Nullable List<Comment> commentList) {
      this.count = count;
      this.pageNumber = pageNumber;
      this.commentList = commentList;
   }

   @Nullable
   public final List<Comment> getCommentList() {
      return this.commentList;
   }

   public final int getCount() {
      return this.count;
   }

   public final int getPageNumber() {
      return this.pageNumber;
   }

   /**
    * Replacing the list changes the results of equals and hashCode, so an instance held in a
    * hash-based collection should not be updated in place.
    */
   public final void setCommentList(@Nullable List<Comment> commentList) {
      this.commentList = commentList;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof GetCommentListEvent)) {
         return false;
      } else {
         GetCommentListEvent other = (GetCommentListEvent)o;
         if (this.count != other.count) {
            return false;
         } else if (this.pageNumber != other.pageNumber) {
            return false;
         } else {
            return Intrinsics.areEqual(this.commentList, other.commentList);
         }
      }
   }

   public int hashCode() {
      int result = Integer.hashCode(this.count);
      result = result * 31 + Integer.hashCode(this.pageNumber);
      // A null list adds 0; with count 2, page 1 and no list the hash is (2*31+1)*31=1953.
      return result * 31 + (this.commentList == null ? 0 : this.commentList.hashCode());
   }

   @NotNull
   public String toString() {
      return "GetCommentListEvent(count=" + this.count + ", pageNumber=" + this.pageNumber + ", commentList=" + this.commentList + ")";
   }
}
