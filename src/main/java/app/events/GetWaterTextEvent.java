/*
 * Value object carrying five settings: type and source strings, two flags and a text string. It
 * has no getters, so the fields are read only by equals, hashCode and toString. Those three
 * methods compare, hash and print all five fields in declaration order.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class GetWaterTextEvent {
   @NotNull
   private final String type;
   @NotNull
   private final String source;
   private final boolean multipleSelection;
   private final boolean compress;
   @NotNull
   private final String text;

   public GetWaterTextEvent(@NotNull String type, @NotNull String source, boolean multipleSelection, boolean compress, @NotNull String text) {
      this.type = type;
      this.source = source;
      this.multipleSelection = multipleSelection;
      this.compress = compress;
      this.text = text;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof GetWaterTextEvent)) {
         return false;
      } else {
         GetWaterTextEvent other = (GetWaterTextEvent)o;
         // Fields are checked in declaration order and the first mismatch returns false. Strings
         // go through null-tolerant Intrinsics.areEqual, and the flags use direct comparison.
         if(!Intrinsics.areEqual(this.type, other.type)) {
            return false;
         } else if(!Intrinsics.areEqual(this.source, other.source)) {
            return false;
         } else if(this.multipleSelection != other.multipleSelection) {
            return false;
         } else if(this.compress != other.compress) {
            return false;
         } else if(!Intrinsics.areEqual(this.text, other.text)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      int typeHash = this.type.hashCode();
      int sourceHash = this.source.hashCode();
      // Booleans hash as 1 for true and 0 for false. With everything else equal, compress=true
      // ends up exactly 31 higher than compress=false, because only the text hash is added after
      // the final multiply.
      int multipleSelectionHash = this.multipleSelection ? 1 : 0;
      int compressHash = this.compress ? 1 : 0;

      return (((typeHash * 31 + sourceHash) * 31 + multipleSelectionHash) * 31 + compressHash) * 31 + this.text.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "GetWaterTextEvent(type=" + this.type + ", source=" + this.source + ", multipleSelection=" + this.multipleSelection + ", compress=" + this.compress + ", text=" + this.text + ")";
   }
}
