/*
 * Wraps one LiteSpot as an event; equals, hashCode and toString defer to it, so two events are
 * equal exactly when their LiteSpot values are.
 */
package app.events;

import com.garrivik.milestone.models.LiteSpot;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class LiteCurrentChannelSuccess {
   @NotNull
   private final LiteSpot data;

   public LiteCurrentChannelSuccess(@NotNull LiteSpot data) {
      // Null data is refused with an exception, which keeps getData and hashCode free of null
      // checks.
      Intrinsics.checkNotNullParameter(data, "data");
      this.data = data;
   }

   @NotNull
   public final LiteSpot getData() {
      return this.data;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof LiteCurrentChannelSuccess)) {
         return false;
      } else {
         LiteCurrentChannelSuccess that = (LiteCurrentChannelSuccess)other;
         return Intrinsics.areEqual(this.data, that.data);
      }
   }

   @Override
   public int hashCode() {
      return this.data.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "LiteCurrentChannelSuccess(data=" + this.data + ')';
   }
}
