/*
 * Holds a title and a simple name as a value object; equals checks title before simple name, and
 * hashCode combines the two string hashes, so equal pairs always hash alike.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class InsideNavCompleteEvent {
   @NotNull
   private final String title;
   @NotNull
   private final String simpleName;

   public InsideNavCompleteEvent(@NotNull String title, @NotNull String simpleName) {
      Intrinsics.checkNotNullParameter(title, "title");
      // Both strings must be non-null, or an exception is raised.
      Intrinsics.checkNotNullParameter(simpleName, "simpleName");
      this.title = title;
      this.simpleName = simpleName;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InsideNavCompleteEvent)) {
         return false;
      } else {
         InsideNavCompleteEvent that = (InsideNavCompleteEvent)other;
         if (!Intrinsics.areEqual(this.title, that.title)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.simpleName, that.simpleName);
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.title.hashCode();
      // For title hash 1 and simpleName hash 3 the result is 1*31+3 = 34; swapping the fields
      // gives 3*31+1 = 94, so order matters.
      return result * 31 + this.simpleName.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "InsideNavCompleteEvent(title=" + this.title + ", simpleName=" + this.simpleName + ')';
   }
}
