/*
 * Wraps one spot's details as an event; equals, hashCode and toString all delegate to the wrapped
 * spot, so two events are equal exactly when their spots are equal by the spot type's own equals.
 */
package app.events;

import com.garrivik.milestone.core.spot.models.Spot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FetchChannelById {
   @NotNull
   private final Spot spotInfo;

   public FetchChannelById(@NotNull Spot spotInfo) {
      // A null spot is refused with an exception, keeping the getter and hashCode free of null
      // checks.
      Intrinsics.checkNotNullParameter(spotInfo, "spotInfo");
      this.spotInfo = spotInfo;
   }

   @NotNull
   public final Spot getSpotInfo() {
      return this.spotInfo;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FetchChannelById)) {
         return false;
      } else {
         FetchChannelById that = (FetchChannelById)other;
         return Intrinsics.areEqual(this.spotInfo, that.spotInfo);
      }
   }

   @Override
   public int hashCode() {
      return this.spotInfo.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "FetchChannelById(spotInfo=" + this.spotInfo + ')';
   }
}
