/*
 * Records a last-modified value for a spot's feed, optionally narrowed to one group. Equality
 * checks spot id, group id and date in that order, treating two null group ids as equal, and
 * hashCode folds the same three fields so equal events always hash alike.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FeedsLastModifiedEvent {
   @NotNull
   private final String spotId;
   /**
    * Nullable, unlike the other two fields; a null here is kept as is and counted as 0 in
    * hashCode.
    */
   @Nullable
   private final String groupId;
   @NotNull
   private final String serverLastModifiedDate;

   public FeedsLastModifiedEvent(@NotNull String spotId, @Nullable String groupId, @NotNull String serverLastModifiedDate) {
      Intrinsics.checkNotNullParameter(spotId, "spotId");
      // Only spotId and serverLastModifiedDate are checked; groupId may be null.
      Intrinsics.checkNotNullParameter(serverLastModifiedDate, "serverLastModifiedDate");
      this.spotId = spotId;
      this.groupId = groupId;
      this.serverLastModifiedDate = serverLastModifiedDate;
   }

   @Nullable
   public final String getGroupId() {
      return this.groupId;
   }

   @NotNull
   public final String getServerLastModifiedDate() {
      return this.serverLastModifiedDate;
   }

   @NotNull
   public final String getSpotId() {
      return this.spotId;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FeedsLastModifiedEvent)) {
         return false;
      } else {
         FeedsLastModifiedEvent that = (FeedsLastModifiedEvent)other;
         if (!Intrinsics.areEqual(this.spotId, that.spotId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.groupId, that.groupId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.serverLastModifiedDate, that.serverLastModifiedDate);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.spotId.hashCode();
      String group = this.groupId;
      int groupHash;
      if (group == null) {
         groupHash = 0;
      } else {
         groupHash = group.hashCode();
      }

      // Folds as ((spot*31)+group)*31 before adding the date hash; with spot hash 1, a null group
      // (0) and date hash 2 the result is 961+2 = 963. Int arithmetic wraps on overflow.
      result = (result * 31 + groupHash) * 31;
      return result + this.serverLastModifiedDate.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "FeedsLastModifiedEvent(spotId=" + this.spotId + ", groupId=" + this.groupId + ", serverLastModifiedDate=" + this.serverLastModifiedDate + ')';
   }
}
