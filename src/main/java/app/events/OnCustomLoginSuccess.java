/*
 * Success event holding a non-null token and a non-null channel id, both exposed by getters.
 * Equality and hashing use both strings in field order.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnCustomLoginSuccess {
   @NotNull
   private final String token;
   @NotNull
   private final String channelId;

   public OnCustomLoginSuccess(@NotNull String token, @NotNull String channelId) {
      this.token = token;
      this.channelId = channelId;
   }

   @NotNull
   public final String getChannelId() {
      return this.channelId;
   }

   @NotNull
   public final String getToken() {
      return this.token;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof OnCustomLoginSuccess)) {
         return false;
      } else {
         OnCustomLoginSuccess other = (OnCustomLoginSuccess)o;
         // Token is compared before channelId, and both must match for the events to be equal.
         if(!Intrinsics.areEqual(this.token, other.token)) {
            return false;
         } else if(!Intrinsics.areEqual(this.channelId, other.channelId)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Computes h(token)*31 + h(channelId). Swapping the two strings generally gives a different
      // hash, because only the first is multiplied.
      return this.token.hashCode() * 31 + this.channelId.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "OnCustomLoginSuccess(token=" + this.token + ", channelId=" + this.channelId + ")";
   }
}
