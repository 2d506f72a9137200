/*
 * Wraps a chat search response so it can be passed around as one event; equality, hashing and the
 * text form all delegate to the wrapped response, so two events match exactly when their responses
 * are equal by that type's own equals.
 */
package app.events;

import com.garrivik.milestone.models.ChatSearchResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSearchSuccess {
   @NotNull
   private final ChatSearchResponse chatSearchResponse;

   public ChatSearchSuccess(@NotNull ChatSearchResponse chatSearchResponse) {
      // Null responses are refused with an exception, so getChatSearchResponse and hashCode never
      // see null.
      Intrinsics.checkNotNullParameter(chatSearchResponse, "chatSearchResponse");
      this.chatSearchResponse = chatSearchResponse;
   }

   @NotNull
   public final ChatSearchResponse getChatSearchResponse() {
      return this.chatSearchResponse;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChatSearchSuccess)) {
         return false;
      } else {
         ChatSearchSuccess that = (ChatSearchSuccess)other;
         return Intrinsics.areEqual(this.chatSearchResponse, that.chatSearchResponse);
      }
   }

   @Override
   public int hashCode() {
      return this.chatSearchResponse.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "ChatSearchSuccess(chatSearchResponse=" + this.chatSearchResponse + ')';
   }
}
