/*
 * Pairs a request id string with a non-null VideoSignedNoTranscodeUrl response, and neither has a
 * getter. Equals, hashCode and toString combine both fields, so an event matches only one with the
 * same id and an equal response.
 */
package app.events;

import com.garrivik.milestone.models.VideoSignedNoTranscodeUrl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSignedNoTranscodeUrlEvent {
   @NotNull
   private final String requestId;
   @NotNull
   private final VideoSignedNoTranscodeUrl response;

   public VideoSignedNoTranscodeUrlEvent(@NotNull String requestId, @NotNull VideoSignedNoTranscodeUrl response) {
      this.requestId = requestId;
      this.response = response;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof VideoSignedNoTranscodeUrlEvent)) {
         return false;
      } else {
         VideoSignedNoTranscodeUrlEvent other = (VideoSignedNoTranscodeUrlEvent)o;
         // The request id is compared first; the response comparison relies on
         // VideoSignedNoTranscodeUrl's own equals.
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
      // Computes h(requestId)*31 + h(response), wrapping on int overflow.
      return this.requestId.hashCode() * 31 + this.response.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "VideoSignedNoTranscodeUrlEvent(requestId=" + this.requestId + ", response=" + this.response + ")";
   }
}
