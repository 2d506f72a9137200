package app.events;

import com.garrivik.milestone.models.SponsoredData;

import org.jetbrains.annotations.NotNull;

import app.util2.l_2;

/**
 * Pairs sponsored data with a position. equals is not overridden, so instances with identical
 * contents still compare unequal.
 */
public final class SponsoredDataPosition {
   @NotNull
   private SponsoredData sponsoredData;
   private int position;

   public SponsoredDataPosition(@NotNull SponsoredData sponsoredData, int position) {
      l_2.f(sponsoredData, "sponsoredData");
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
