/*
 * Wraps one non-null FetchSenderChatEvent, set in the constructor and exposed by a getter.
 * Equality, hashing and the text form all forward to that wrapped event.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class SendersChatRecievedChild {
   @NotNull
   private FetchSenderChatEvent fetchSenderChatEvent;

   public SendersChatRecievedChild(@NotNull FetchSenderChatEvent fetchSenderChatEvent) {
      this.fetchSenderChatEvent = fetchSenderChatEvent;
   }

   @NotNull
   public final FetchSenderChatEvent getFetchSenderChatEvent() {
      return this.fetchSenderChatEvent;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof SendersChatRecievedChild)) {
         return false;
      } else {
         SendersChatRecievedChild other = (SendersChatRecievedChild)o;
         // Two wrappers are equal exactly when their wrapped events are equal under that type's
         // equals.
         if(!Intrinsics.areEqual(this.fetchSenderChatEvent, other.fetchSenderChatEvent)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // The hash is the wrapped event's hash, so it stays consistent with the forwarded equals.
      return this.fetchSenderChatEvent.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "SendersChatRecievedChild(fetchSenderChatEvent=" + this.fetchSenderChatEvent + ")";
   }
}
