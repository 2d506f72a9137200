/*
 * Value object pairing a chat id with another user's id, both non-null and assigned only in the
 * constructor. Equality, hashing and the string form all derive from those two strings, so events
 * built from the same ids are interchangeable in comparisons and as map keys.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class ChatMessageSeenEvent {
   @NotNull
   private String chatId;
   @NotNull
   private String otherUserId;

   public ChatMessageSeenEvent(@NotNull String chatId, @NotNull String otherUserId) {
      this.chatId = chatId;
      this.otherUserId = otherUserId;
   }

   @NotNull
   public final String getChatId() {
      return this.chatId;
   }

   @NotNull
   public final String getOtherUserId() {
      return this.otherUserId;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof ChatMessageSeenEvent)) {
         return false;
      } else {
         ChatMessageSeenEvent other = (ChatMessageSeenEvent)o;
         // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
         // comparison tolerates null even though the fields are declared non-null.
         if(!Intrinsics.areEqual(this.chatId, other.chatId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.otherUserId, other.otherUserId)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Computes h(chatId)*31 + h(otherUserId), wrapping on int overflow. Order matters, so
      // swapping the two ids usually changes the hash, just as it changes equality.
      return this.chatId.hashCode() * 31 + this.otherUserId.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "ChatMessageSeenEvent(chatId=" + this.chatId + ", otherUserId=" + this.otherUserId + ")";
   }
}
