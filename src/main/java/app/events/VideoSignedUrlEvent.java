package app.events;

import com.garrivik.milestone.models.SignedUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable pair of a request id and its SignedUrl response; both must match for two events to be
 * equal.
 */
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
         if(!wm.l_2.a(this.requestId, other.requestId)) {
            return false;
         } else if(!wm.l_2.a(this.response, other.response)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Request id hash times 31 plus the response hash, so differing responses with equal ids
      // usually hash apart.
      return this.requestId.hashCode() * 31 + this.response.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "VideoSignedUrlEvent(requestId=" + this.requestId + ", response=" + this.response + ")";
   }
}
