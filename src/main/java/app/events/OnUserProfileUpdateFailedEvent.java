/*
 * Failure event naming a field id, a message and an int code. Getters expose the two strings, and
 * equals, hashCode and toString use all three values in declaration order.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OnUserProfileUpdateFailedEvent {
   @NotNull
   private final String fieldId;
   @NotNull
   private final String message;
   private final int code;

   public OnUserProfileUpdateFailedEvent(@NotNull String fieldId, @NotNull String message, int code) {
      this.fieldId = fieldId;
      this.message = message;
      this.code = code;
   }

   @NotNull
   public final String getFieldId() {
      return this.fieldId;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof OnUserProfileUpdateFailedEvent)) {
         return false;
      } else {
         OnUserProfileUpdateFailedEvent other = (OnUserProfileUpdateFailedEvent)o;
         // Checks fieldId, then message, then code, returning false at the first difference; all
         // three must match.
         if(!Intrinsics.areEqual(this.fieldId, other.fieldId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.message, other.message)) {
            return false;
         } else if(this.code != other.code) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Nested 31-multiplier chain: (h(fieldId)*31 + h(message))*31 + code. The fieldId hash is in
      // effect multiplied by 961 before the code is added, and overflow wraps.
      return (this.fieldId.hashCode() * 31 + this.message.hashCode()) * 31 + Integer.hashCode(this.code);
   }

   @Override
   @NotNull
   public String toString() {
      return "OnUserProfileUpdateFailedEvent(fieldId=" + this.fieldId + ", message=" + this.message + ", code=" + this.code + ")";
   }
}
