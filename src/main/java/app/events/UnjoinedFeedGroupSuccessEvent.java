/*
 * Carries a page number and that page's list of groups, which may be null; two events are equal
 * when the page numbers match and the lists are equal element by element, or both null.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UnjoinedFeedGroupSuccessEvent {
   private final int pageNumber;
   @Nullable
   private final List<Groups> groupsList;

   public UnjoinedFeedGroupSuccessEvent(int pageNumber, @Nullable List<Groups> groupsList) {
      this.pageNumber = pageNumber;
      // The list is kept as passed without copying, and no range check is applied to the page
      // number.
      this.groupsList = groupsList;
   }

   @Nullable
   public final List<Groups> getGroupsList() {
      return this.groupsList;
   }

   public final int getPageNumber() {
      return this.pageNumber;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UnjoinedFeedGroupSuccessEvent)) {
         return false;
      } else {
         UnjoinedFeedGroupSuccessEvent that = (UnjoinedFeedGroupSuccessEvent)other;
         if (this.pageNumber != that.pageNumber) {
            return false;
         } else {
            return Intrinsics.areEqual(this.groupsList, that.groupsList);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = Integer.hashCode(this.pageNumber);
      List<Groups> groups = this.groupsList;
      int groupsHash = groups == null ? 0 : groups.hashCode();
      // Page 3 with a null list hashes to 3*31+0 = 93; an empty list instead contributes the
      // empty-list hash 1, giving 94.
      return result * 31 + groupsHash;
   }

   @Override
   @NotNull
   public String toString() {
      return "UnjoinedFeedGroupSuccessEvent(pageNumber=" + this.pageNumber + ", groupsList=" + this.groupsList + ')';
   }
}
