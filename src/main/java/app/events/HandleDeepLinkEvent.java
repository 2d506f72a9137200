/*
 * Wraps one required DeeplinkModel and hands equality, hashing and the text form to it, so two
 * events match exactly when their models are equal by DeeplinkModel.equals.
 */
package app.events;

import com.garrivik.milestone.deeplink.DeeplinkModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HandleDeepLinkEvent {
   @NotNull
   private final DeeplinkModel deeplinkModel;

   public HandleDeepLinkEvent(@NotNull DeeplinkModel deeplinkModel) {
      Intrinsics.checkNotNullParameter(deeplinkModel, "deeplinkModel");
      this.deeplinkModel = deeplinkModel;
   }

   @NotNull
   public final DeeplinkModel getDeeplinkModel() {
      return this.deeplinkModel;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof HandleDeepLinkEvent)) {
         return false;
      } else {
         HandleDeepLinkEvent other = (HandleDeepLinkEvent)o;
         // areEqual calls the model's own equals, so the model's equality rules decide whether two
         // events match.
         return Intrinsics.areEqual(this.deeplinkModel, other.deeplinkModel);
      }
   }

   public int hashCode() {
      return this.deeplinkModel.hashCode();
   }

   @NotNull
   public String toString() {
      return "HandleDeepLinkEvent(deeplinkModel=" + this.deeplinkModel + ")";
   }
}
