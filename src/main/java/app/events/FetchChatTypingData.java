/*
 * Wraps a single non-null ChatTypingRequest. Equality, hashing and the text form all delegate to
 * that request, so two wrappers are equal exactly when the requests' own equals says so.
 */
package app.events;

import com.garrivik.milestone.models.ChatTypingRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class FetchChatTypingData {
   @NotNull
   private final ChatTypingRequest chatTypingRequest;

   public FetchChatTypingData(@NotNull ChatTypingRequest chatTypingRequest) {
      // A null request throws here, which is why hashCode can call the field without a null guard.
      Intrinsics.checkNotNullParameter(chatTypingRequest, "chatTypingRequest");
      this.chatTypingRequest = chatTypingRequest;
   }

   @NotNull
   public final ChatTypingRequest getChatTypingRequest() {
      return chatTypingRequest;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if (this != o) {
         if (o instanceof FetchChatTypingData) {
            FetchChatTypingData other = (FetchChatTypingData)o;
            // The outcome rests entirely on ChatTypingRequest's equals, which uses identity unless
            // that class overrides it.
            if (Intrinsics.areEqual(this.chatTypingRequest, other.chatTypingRequest)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      return this.chatTypingRequest.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "FetchChatTypingData(chatTypingRequest=" + this.chatTypingRequest + ")";
   }
}
