/*
 * Wraps one required SpotUser returned by its getter; equality is by identity, not by the user's
 * value.
 */
package app.events;

import com.garrivik.milestone.models.SpotUser;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UserSelectedEvent {
   @NotNull
   private SpotUser user;

   public UserSelectedEvent(@NotNull SpotUser user) {
      Intrinsics.checkNotNullParameter(user, "user");
      this.user = user;
   }

   @NotNull
   public final SpotUser getUser() {
      return this.user;
   }
}
