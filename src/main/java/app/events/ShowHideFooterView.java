/*
 * Carries a single show flag; equality, hashing and printing depend only on it.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowHideFooterView {
   private final boolean show;

   public ShowHideFooterView(boolean show) {
      this.show = show;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof ShowHideFooterView)) {
         return false;
      } else {
         ShowHideFooterView other = (ShowHideFooterView)o;
         // With one boolean there are only two distinct values, so every true event equals every
         // other true event, and the same holds for false.
         if(this.show != other.show) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // true hashes to 1 and false to 0.
      return this.show ? 1 : 0;
   }

   @Override
   @NotNull
   public String toString() {
      return "ShowHideFooterView(show=" + this.show + ")";
   }
}
