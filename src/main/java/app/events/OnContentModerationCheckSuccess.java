/*
 * Wraps a required ContentModerationModel and hands equality, hashing and the string form to it,
 * so the event acts as a value exactly as far as the model does.
 */
package app.events;

import com.garrivik.milestone.models.ContentModerationModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnContentModerationCheckSuccess {
   @NotNull
   private final ContentModerationModel model;

   /**
    * The null check lets hashCode and toString use the model without guarding.
    */
   public OnContentModerationCheckSuccess(@NotNull ContentModerationModel model) {
      Intrinsics.checkNotNullParameter(model, "model");
      this.model = model;
   }

   @NotNull
   public final ContentModerationModel getModel() {
      return this.model;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof OnContentModerationCheckSuccess)) {
         return false;
      } else {
         OnContentModerationCheckSuccess other = (OnContentModerationCheckSuccess)o;
         return Intrinsics.areEqual(this.model, other.model);
      }
   }

   public int hashCode() {
      // Equal events hash alike because both reduce to the model's hashCode.
      return this.model.hashCode();
   }

   @NotNull
   public String toString() {
      return "OnContentModerationCheckSuccess(model=" + this.model + ")";
   }
}
