/*
 * Carries one boolean, showAllOptions, with value equality, so instances with the same flag are
 * interchangeable.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TogglePostEvent {
   private final boolean showAllOptions;

   public TogglePostEvent(boolean showAllOptions) {
      this.showAllOptions = showAllOptions;
   }

   public final boolean isShowAllOptions() {
      return this.showAllOptions;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof TogglePostEvent)) {
         return false;
      } else {
         TogglePostEvent other = (TogglePostEvent)o;
         return this.showAllOptions == other.showAllOptions;
      }
   }

   public int hashCode() {
      int value = this.showAllOptions ? 1 : 0;
      // Yields 1 for true and 0 for false, so only two hash values are possible.
      return value != 0 ? 1 : value;
   }

   @NotNull
   public String toString() {
      // The label reads isShowAllOptions, while the field is named showAllOptions.
      return "TogglePostEvent(isShowAllOptions=" + this.showAllOptions + ")";
   }
}
