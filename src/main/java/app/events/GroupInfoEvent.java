/*
 * Carries an optional list of Groups, a page number and a non-null initiator string. All three
 * take part in equals and hashCode, but only the initiator is null-checked at construction.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GroupInfoEvent {
   /**
    * A null list is distinct from an empty one: null hashes to 0 while an empty list hashes to 1,
    * and the two are not equal.
    */
   @Nullable
   private List<Groups> userGroupMetaList;
   private int pageNumber;
   @NotNull
   private String initiator;

   public GroupInfoEvent(@Nullable List<Groups> userGroupMetaList, int pageNumber, @NotNull String initiator) {
      Intrinsics.checkNotNullParameter(initiator, "initiator");
      this.userGroupMetaList = userGroupMetaList;
      this.pageNumber = pageNumber;
      this.initiator = initiator;
   }

   @NotNull
   public final String getInitiator() {
      return this.initiator;
   }

   public final int getPageNumber() {
      return this.pageNumber;
   }

   @Nullable
   public final List<Groups> getUserGroupMetaList() {
      return this.userGroupMetaList;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GroupInfoEvent)) {
         return false;
      } else {
         GroupInfoEvent event = (GroupInfoEvent)other;
         // The checks run list, then page, then initiator, and return false at the first mismatch.
         if (!Intrinsics.areEqual(this.userGroupMetaList, event.userGroupMetaList)) {
            return false;
         } else if (this.pageNumber != event.pageNumber) {
            return false;
         } else {
            return Intrinsics.areEqual(this.initiator, event.initiator);
         }
      }
   }

   @Override
   public int hashCode() {
      List<Groups> list = this.userGroupMetaList;
      // A null list on page 2 with an initiator hash of 5 gives (0*31+2)*31+5 = 67.
      return ((list == null ? 0 : list.hashCode()) * 31 + Integer.hashCode(this.pageNumber)) * 31 + this.initiator.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "GroupInfoEvent(userGroupMetaList=" + this.userGroupMetaList + ", pageNumber=" + this.pageNumber + ", initiator=" + this.initiator + ")";
   }
}
