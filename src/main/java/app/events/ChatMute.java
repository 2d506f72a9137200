/*
 * Holds the id of one mute target as a value object, so two instances with the same id compare
 * equal and hash alike, which lets them be matched or stored in hash-based collections by id
 * alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChatMute {
   @NotNull
   private String targetId;

   public ChatMute(@NotNull String targetId) {
      // Rejects a null id with an exception before the field is set, so every instance holds a
      // non-null id.
      Intrinsics.checkNotNullParameter(targetId, "targetId");
      this.targetId = targetId;
   }

   @NotNull
   public final String getTargetId() {
      return this.targetId;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChatMute)) {
         return false;
      } else {
         ChatMute that = (ChatMute)other;
         return Intrinsics.areEqual(this.targetId, that.targetId);
      }
   }

   @Override
   public int hashCode() {
      return this.targetId.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "ChatMute(targetId=" + this.targetId + ')';
   }
}
