/*
 * Pairs a sponsored data object with an int position; the object must be non-null while the
 * position is stored as given, unchecked. Without a custom equals, instances compare by identity.
 */
package app.events;

import com.garrivik.milestone.models.SponsoredData;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SponsoredDataPosition {
   @NotNull
   private SponsoredData sponsoredData;
   private int position;

   public SponsoredDataPosition(@NotNull SponsoredData sponsoredData, int position) {
      Intrinsics.checkNotNullParameter(sponsoredData, "sponsoredData");
      this.sponsoredData = sponsoredData;
      this.position = position;
   }

   public final int getPosition() {
      return this.position;
   }

   @NotNull
   public final SponsoredData getSponsoredData() {
      return this.sponsoredData;
   }
}
