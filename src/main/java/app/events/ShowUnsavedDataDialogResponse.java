/*
 * Holds one flag for whether unsaved data exists; two responses are equal when their flags match.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShowUnsavedDataDialogResponse {
   private final boolean hasUnsavedData;

   public ShowUnsavedDataDialogResponse(boolean hasUnsavedData) {
      this.hasUnsavedData = hasUnsavedData;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ShowUnsavedDataDialogResponse)) {
         return false;
      } else {
         ShowUnsavedDataDialogResponse that = (ShowUnsavedDataDialogResponse)other;
         return this.hasUnsavedData == that.hasUnsavedData;
      }
   }

   @Override
   public int hashCode() {
      // Maps true to 1 and false to 0, so there are exactly two hash values, one per flag state.
      return this.hasUnsavedData ? 1 : 0;
   }

   @Override
   @NotNull
   public String toString() {
      boolean unsaved = this.hasUnsavedData;
      return "ShowUnsavedDataDialogResponse(hasUnsavedData=" + unsaved + ')';
   }
}
