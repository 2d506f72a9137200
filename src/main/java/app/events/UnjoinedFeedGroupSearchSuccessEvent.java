/*
 * Carries one page of group search results together with the search text and page number that
 * produced it. Equality checks the text, then the page number, then the list, and hashCode folds
 * the same three so equal events hash alike.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class UnjoinedFeedGroupSearchSuccessEvent {
   @NotNull
   private final String searchText;

   private final int pageNumber;
   /**
    * May be null; equals treats two null lists as equal and hashCode counts null as 0.
    */
   @Nullable
   private final List<Groups> groupsList;

   public UnjoinedFeedGroupSearchSuccessEvent(@NotNull String searchText, int pageNumber, @Nullable List<Groups> groupsList) {
      // Only the search text is required; the page number is unchecked and the list may be null.
      Intrinsics.checkNotNullParameter(searchText, "searchText");
      this.searchText = searchText;
      this.pageNumber = pageNumber;
      this.groupsList = groupsList;
   }

   @Nullable
   public final List<Groups> getGroupsList() {
      return this.groupsList;
   }

   public final int getPageNumber() {
      return this.pageNumber;
   }

   @NotNull
   public final String getSearchText() {
      return this.searchText;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UnjoinedFeedGroupSearchSuccessEvent)) {
         return false;
      } else {
         UnjoinedFeedGroupSearchSuccessEvent that = (UnjoinedFeedGroupSearchSuccessEvent)other;
         if (!Intrinsics.areEqual(this.searchText, that.searchText)) {
            return false;
         } else if (this.pageNumber != that.pageNumber) {
            return false;
         } else {
            return Intrinsics.areEqual(this.groupsList, that.groupsList);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.searchText.hashCode();
      result = result * 31 + Integer.hashCode(this.pageNumber);
      List<Groups> groups = this.groupsList;
      int groupsHash = groups == null ? 0 : groups.hashCode();
      // With text hash 1, page 2 and a null list: (1*31+2)*31+0 = 1023. The list is stored as
      // passed, so changes to it after construction alter this hash.
      return result * 31 + groupsHash;
   }

   @Override
   @NotNull
   public String toString() {
      return "UnjoinedFeedGroupSearchSuccessEvent(searchText=" + this.searchText + ", pageNumber=" + this.pageNumber + ", groupsList=" + this.groupsList + ')';
   }
}
