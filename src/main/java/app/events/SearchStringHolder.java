/*
 * Holds one search string set at construction; equals is not overridden, so instances compare by
 * identity.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

public final class SearchStringHolder {
   @NotNull
   private String searchString;

   public SearchStringHolder(@NotNull String searchString) {
      this.searchString = searchString;
   }
}
