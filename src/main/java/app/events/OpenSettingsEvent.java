/*
 * Carries a non-null permission string with no getter. Equality and hashing use that string alone.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class OpenSettingsEvent {
   @NotNull
   private final String permission;

   public OpenSettingsEvent(@NotNull String permission) {
      Intrinsics.checkNotNullParameter(permission, "permission");
      this.permission = permission;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OpenSettingsEvent)) {
         return false;
      } else {
         OpenSettingsEvent event = (OpenSettingsEvent)other;
         // Two separate events naming the same permission string are equal.
         return Intrinsics.areEqual(this.permission, event.permission);
      }
   }

   @Override
   public int hashCode() {
      return this.permission.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "OpenSettingsEvent(permission=" + this.permission + ")";
   }
}
