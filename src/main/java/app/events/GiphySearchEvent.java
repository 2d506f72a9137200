/*
 * Holds one search query string as an event; two events are equal and hash alike exactly when
 * their query strings are equal, and toString shows the query.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GiphySearchEvent {
   @NotNull
   private final String searchQuery;

   public GiphySearchEvent(@NotNull String searchQuery) {
      // Null queries are refused with an exception, so hashCode can call searchQuery.hashCode()
      // directly.
      Intrinsics.checkNotNullParameter(searchQuery, "searchQuery");
      this.searchQuery = searchQuery;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GiphySearchEvent)) {
         return false;
      } else {
         GiphySearchEvent that = (GiphySearchEvent)other;
         return Intrinsics.areEqual(this.searchQuery, that.searchQuery);
      }
   }

   @Override
   public int hashCode() {
      return this.searchQuery.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "GiphySearchEvent(searchQuery=" + this.searchQuery + ')';
   }
}
