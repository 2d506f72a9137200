package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Carries an optional error message, readable through getErrorMsg. A null message is allowed and
 * is handled explicitly in equals and hashCode.
 */
public final class PendingMemberFailureEvent {
   @Nullable
   private final String errorMsg;

   public PendingMemberFailureEvent(@Nullable String errorMsg) {
      this.errorMsg = errorMsg;
   }

   @Nullable
   public final String getErrorMsg() {
      return this.errorMsg;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PendingMemberFailureEvent)) {
         return false;
      } else {
         PendingMemberFailureEvent event = (PendingMemberFailureEvent)other;
         // areEqual treats two nulls as equal, so two events without a message match.
         return Intrinsics.areEqual(this.errorMsg, event.errorMsg);
      }
   }

   @Override
   public int hashCode() {
      String errorMsg = this.errorMsg;
      // A null message hashes to 0 instead of throwing.
      return errorMsg == null ? 0 : errorMsg.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "PendingMemberFailureEvent(errorMsg=" + this.errorMsg + ")";
   }
}
