/*
 * Holds two required strings, a type and a source, which are read through getters and compared by
 * value in that order.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class GetFileEvent {
   @NotNull
   private final String type;
   @NotNull
   private final String source;

   /**
    * Both arguments are checked before any field is set, so a failed check throws and no object is
    * returned.
    */
   public GetFileEvent(@NotNull String type,@NotNull String source) {
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(source, "source");
      this.type = type;
      this.source = source;
   }

   @NotNull
   public final String getSource() {
      return this.source;
   }

   @NotNull
   public final String getType() {
      return this.type;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof GetFileEvent)) {
         return false;
      } else {
         GetFileEvent other = (GetFileEvent)o;
         if (!Intrinsics.areEqual(this.type, other.type)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.source, other.source);
         }
      }
   }

   public int hashCode() {
      // The hash is type*31+source; with "a" and "b" it is 97*31+98=3105.
      int result = this.type.hashCode();
      return result * 31 + this.source.hashCode();
   }

   @NotNull
   public String toString() {
      return "GetFileEvent(type=" + this.type + ", source=" + this.source + ")";
   }
}
