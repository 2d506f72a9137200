/*
 * Carries a single show flag; equals, hashCode and toString look at nothing else.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowHideToolbarView {
   private final boolean show;

   public ShowHideToolbarView(boolean show) {
      this.show = show;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof ShowHideToolbarView)) {
         return false;
      } else {
         ShowHideToolbarView other = (ShowHideToolbarView)o;
         // Only two distinct values exist, so any two events built with the same flag are equal.
         if(this.show != other.show) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // The hash is 1 when show is true and 0 when it is false.
      return this.show ? 1 : 0;
   }

   @Override
   @NotNull
   public String toString() {
      return "ShowHideToolbarView(show=" + this.show + ")";
   }
}
