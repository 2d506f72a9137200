/*
 * Carries a timestamp and the other user's id, both required non-null strings. Only the id has a
 * getter, but equality, hashing and the text form use both fields.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChatAllMessageSeenEvent {
   @NotNull
   private String timestamp;
   @NotNull
   private String otherUserId;

   /**
    * Checks timestamp before otherUserId, so when both are null the reported parameter is
    * timestamp.
    */
   public ChatAllMessageSeenEvent(@NotNull String timestamp,@NotNull String otherUserId) {
      Intrinsics.checkNotNullParameter(timestamp, "timestamp");
      Intrinsics.checkNotNullParameter(otherUserId, "otherUserId");
      this.timestamp = timestamp;
      this.otherUserId = otherUserId;
   }

   @NotNull
   public final String getOtherUserId() {
      return this.otherUserId;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof ChatAllMessageSeenEvent)) {
         return false;
      } else {
         ChatAllMessageSeenEvent other = (ChatAllMessageSeenEvent)o;
         if (!Intrinsics.areEqual(this.timestamp, other.timestamp)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.otherUserId, other.otherUserId);
         }
      }
   }

   /**
    * Combines the two string hashes as timestamp*31+id; for "a" and "b" that is 97*31+98=3105.
    */
   public int hashCode() {
      int result = this.timestamp.hashCode();
      return result * 31 + this.otherUserId.hashCode();
   }

   @NotNull
   public String toString() {
      return "ChatAllMessageSeenEvent(timestamp=" + this.timestamp + ", otherUserId=" + this.otherUserId + ")";
   }
}
