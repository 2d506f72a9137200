/*
 * Pairs a request id with a non-null SignedUrl response, and neither has a getter. Equality,
 * hashing and printing combine the two fields in that order.
 */
package app.events;

import com.garrivik.milestone.models.SignedUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSignedUrlEvent {
   @NotNull
   private final String requestId;
   @NotNull
   private final SignedUrl response;

   public VideoSignedUrlEvent(@NotNull String requestId, @NotNull SignedUrl response) {
      this.requestId = requestId;
      this.response = response;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof VideoSignedUrlEvent)) {
         return false;
      } else {
         VideoSignedUrlEvent other = (VideoSignedUrlEvent)o;
         // Returns false at the first mismatch; response equality is whatever SignedUrl's equals
         // defines.
         if(!Intrinsics.areEqual(this.requestId, other.requestId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.response, other.response)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the hashes as h(requestId)*31 + h(response), so the request id's hash is the one
      // multiplied and overflow wraps.
      return this.requestId.hashCode() * 31 + this.response.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "VideoSignedUrlEvent(requestId=" + this.requestId + ", response=" + this.response + ")";
   }
}
