/*
 * Holds a required list of spam types and an int priority, both read through getters; equality is
 * by identity.
 */
package app.events;

import com.garrivik.milestone.models.request.SpamTypeResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class SpamTypesResult {
   @NotNull
   private final List<SpamTypeResponse> spamTypes;
   private final int priority;

   public SpamTypesResult(@NotNull List<? extends SpamTypeResponse> spamTypes, int priority) {
      Intrinsics.checkNotNullParameter(spamTypes, "spamTypes");
      // The cast changes only the static type, so a list of any SpamTypeResponse subtype can be
      // stored, and the list object itself is kept.
      this.spamTypes = (List<SpamTypeResponse>) spamTypes;
      this.priority = priority;
   }

   public final int getPriority() {
      return this.priority;
   }

   @NotNull
   public final List<SpamTypeResponse> getSpamTypes() {
      return this.spamTypes;
   }
}
