/*
 * Returns an optional Groups value and an optional message exactly as given. Neither is
 * null-checked, and equality is by identity.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.Nullable;

public final class GroupResult {
   @Nullable
   private final Groups group;
   @Nullable
   private final String message;

   public GroupResult(@Nullable Groups group, @Nullable String message) {
      this.group = group;
      this.message = message;
   }

   @Nullable
   public final String getMessage() {
      return this.message;
   }

   @Nullable
   public final Groups getGroup() {
      return this.group;
   }
}
