/*
 * Carries two flags, one for the activity feed and one for the group feed; equality compares both,
 * and hashCode maps the pair to one of four distinct values.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoveStickyFeedsContainerEvent {
   private final boolean isActivityFeed;
   private final boolean isGroupFeed;

   public RemoveStickyFeedsContainerEvent(boolean isActivityFeed, boolean isGroupFeed) {
      this.isActivityFeed = isActivityFeed;
      this.isGroupFeed = isGroupFeed;
   }

   public final boolean isActivityFeed() {
      return this.isActivityFeed;
   }

   public final boolean isGroupFeed() {
      return this.isGroupFeed;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RemoveStickyFeedsContainerEvent)) {
         return false;
      } else {
         RemoveStickyFeedsContainerEvent that = (RemoveStickyFeedsContainerEvent)other;
         if (this.isActivityFeed != that.isActivityFeed) {
            return false;
         } else {
            return this.isGroupFeed == that.isGroupFeed;
         }
      }
   }

   @Override
   public int hashCode() {
      int activityFlag = this.isActivityFeed ? 1 : 0;
      int groupFlag = this.isGroupFeed ? 1 : 0;
      // Trace: activity true with group false gives 31, false with true gives 1, both true give
      // 32, both false give 0, so no two flag pairs collide.
      return activityFlag * 31 + groupFlag;
   }

   @Override
   @NotNull
   public String toString() {
      boolean activityFeed = this.isActivityFeed;
      boolean groupFeed = this.isGroupFeed;
      return "RemoveStickyFeedsContainerEvent(activityFeed=" + activityFeed + ", isGroupFeed=" + groupFeed + ')';
   }
}
