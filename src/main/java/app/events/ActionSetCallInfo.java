/*
 * Pairs a Gson JsonObject result with a string id, both rejected if null at construction and
 * exposed only through getters, with no setters. Equality and hashing use both fields, so two
 * instances with equal JSON trees and equal ids compare equal and hash alike.
 */
package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonObject;

public final class ActionSetCallInfo {
   @NotNull
   private JsonObject result;
   @NotNull
   private String id;

   public ActionSetCallInfo(@NotNull JsonObject result, @NotNull String id) {
      Intrinsics.checkNotNullParameter(result, "result");
      Intrinsics.checkNotNullParameter(id, "id");
      this.result = result;
      this.id = id;
   }

   @NotNull
   public final String getId() {
      return id;
   }

   @NotNull
   public final JsonObject getResult() {
      return result;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if (this != o) {
         if (o instanceof ActionSetCallInfo) {
            ActionSetCallInfo other = (ActionSetCallInfo)o;
            // Gson compares JsonObjects by their members, not by reference, so separately built
            // but identical trees match here.
            if (Intrinsics.areEqual(this.result, other.result) && Intrinsics.areEqual(this.id, other.id)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.result.hashCode();
      // Uses the usual 31 multiplier, so a result hash of 5 and an id hash of 7 give 5*31+7 = 162.
      return result * 31 + this.id.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "ActionSetCallInfo(result=" + this.result + ", id=" + this.id + ")";
   }
}
