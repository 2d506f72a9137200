/*
 * Wraps one chats object so it can travel as a single event; equality, hashing and the text form
 * all defer to that object, so two events match exactly when their chats objects are equal.
 */
package app.events;

import com.garrivik.milestone.models.Chats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GiphyChatPreviewImageRemoveEvent {
   @NotNull
   private final Chats chats;

   public GiphyChatPreviewImageRemoveEvent(@NotNull Chats chats) {
      // Null is refused with an exception, so the getter and hashCode never see null.
      Intrinsics.checkNotNullParameter(chats, "chats");
      this.chats = chats;
   }

   @NotNull
   public final Chats getChats() {
      return this.chats;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GiphyChatPreviewImageRemoveEvent)) {
         return false;
      } else {
         GiphyChatPreviewImageRemoveEvent that = (GiphyChatPreviewImageRemoveEvent)other;
         return Intrinsics.areEqual(this.chats, that.chats);
      }
   }

   @Override
   public int hashCode() {
      return this.chats.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "GiphyChatPreviewImageRemoveEvent(chats=" + this.chats + ')';
   }
}
