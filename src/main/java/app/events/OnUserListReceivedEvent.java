/*
 * Wraps a required list of SpotUser and hands equality, hashing and toString to it, so two events
 * match when their lists hold equal elements in the same order.
 */
package app.events;

import com.garrivik.milestone.models.SpotUser;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnUserListReceivedEvent {
   @NotNull
   private final List<SpotUser> userList;

   public OnUserListReceivedEvent(@NotNull List<SpotUser> userList) {
      Intrinsics.checkNotNullParameter(userList, "userList");
      this.userList = userList;
   }

   @NotNull
   public final List<SpotUser> getUserList() {
      // Returns the stored list reference, so edits through it also change this event's equality
      // and hash.
      return this.userList;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof OnUserListReceivedEvent)) {
         return false;
      } else {
         OnUserListReceivedEvent other = (OnUserListReceivedEvent)o;
         return Intrinsics.areEqual(this.userList, other.userList);
      }
   }

   public int hashCode() {
      return this.userList.hashCode();
   }

   @NotNull
   public String toString() {
      return "OnUserListReceivedEvent(userList=" + this.userList + ")";
   }
}
