/*
 * Pairs a media item from the Giphy SDK with a media type string. Equality compares media first
 * and type second, and hashCode combines them with the 31 multiplier, so equal events hash alike.
 */
package app.events;

import com.giphy.sdk.core.models.Media;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GiphyMediaSelectedEvent {
   @NotNull
   private final Media media;
   @NotNull
   private final String mediaType;

   public GiphyMediaSelectedEvent(@NotNull Media media, @NotNull String mediaType) {
      Intrinsics.checkNotNullParameter(media, "media");
      // Both arguments are required; either being null raises an exception before any field is
      // set.
      Intrinsics.checkNotNullParameter(mediaType, "mediaType");
      this.media = media;
      this.mediaType = mediaType;
   }

   @NotNull
   public final Media getMedia() {
      return this.media;
   }

   @NotNull
   public final String getMediaType() {
      return this.mediaType;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GiphyMediaSelectedEvent)) {
         return false;
      } else {
         GiphyMediaSelectedEvent that = (GiphyMediaSelectedEvent)other;
         if (!Intrinsics.areEqual(this.media, that.media)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.mediaType, that.mediaType);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.media.hashCode();
      // With media hash 2 and type hash 5 this yields 2*31+5 = 67; swapping the values would give
      // 160, so field order matters.
      return result * 31 + this.mediaType.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      // The fields are copied to locals only to build the text; the output matches reading the
      // fields directly.
      Media selectedMedia = this.media;
      String type = this.mediaType;
      return "GiphyMediaSelectedEvent(media=" + selectedMedia + ", mediaType=" + type + ')';
   }
}
