/*
 * Carries one int size; equality, hashing and printing use that value only.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ListPopupWindowResizeEvent {
   private final int size;

   public ListPopupWindowResizeEvent(int size) {
      this.size = size;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof ListPopupWindowResizeEvent)) {
         return false;
      } else {
         ListPopupWindowResizeEvent other = (ListPopupWindowResizeEvent)o;
         // Primitive int comparison: any two events with the same size are equal, including 0 or
         // negative sizes.
         if(this.size != other.size) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns the value itself, so size 240 hashes to 240.
      return Integer.hashCode(this.size);
   }

   @Override
   @NotNull
   public String toString() {
      return "ListPopupWindowResizeEvent(size=" + this.size + ")";
   }
}
