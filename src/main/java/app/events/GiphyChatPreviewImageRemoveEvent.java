package app.events;

import com.garrivik.milestone.models.Chats;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * Wraps a single Chats value. The hash comes from Chats.hashCode alone, so it has to agree with
 * how Chats defines equality.
 */
public final class GiphyChatPreviewImageRemoveEvent {
   @NotNull
   private final Chats chats;

   public GiphyChatPreviewImageRemoveEvent(@NotNull Chats chats) {
      l_2.f(chats, "chats");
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
         return l_2.a(this.chats, that.chats);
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
