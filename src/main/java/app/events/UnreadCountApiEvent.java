/*
 * Holds one unread count as an int event; two events are equal exactly when their counts match,
 * and toString shows the count.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnreadCountApiEvent {
   private int unreadCount;

   public UnreadCountApiEvent(int unreadCount) {
      this.unreadCount = unreadCount;
   }

   public final int getUnreadCount() {
      return this.unreadCount;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UnreadCountApiEvent)) {
         return false;
      } else {
         UnreadCountApiEvent that = (UnreadCountApiEvent)other;
         return this.unreadCount == that.unreadCount;
      }
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the value itself, so a count of 7 hashes to 7 and a negative
      // count to that same negative number.
      return Integer.hashCode(this.unreadCount);
   }

   @Override
   @NotNull
   public String toString() {
      return "UnreadCountApiEvent(unreadCount=" + this.unreadCount + ')';
   }
}
