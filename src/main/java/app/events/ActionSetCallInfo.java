package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Both fields are non-final but have no setters, so they keep their constructor values. Equality
 * needs both result and id to match.
 */
public final class ActionSetCallInfo {
   @NotNull
   private hc.n_2 result;
   @NotNull
   private String id;

   public ActionSetCallInfo(@NotNull hc.n_2 result, @NotNull String id) {
      wm.l_2.f(result, "result");
      wm.l_2.f(id, "id");
      this.result = result;
      this.id = id;
   }

   @NotNull
   public final String getId() {
      return id;
   }

   @NotNull
   public final hc.n_2 getResult() {
      return result;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if (this != o) {
         if (o instanceof ActionSetCallInfo) {
            ActionSetCallInfo other = (ActionSetCallInfo)o;
            if (wm.l_2.a(this.result, other.result) && wm.l_2.a(this.id, other.id)) {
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
      // With result hash r and id hash i the hash is r*31 + i; r=1 and i=4 gives 35.
      return result * 31 + this.id.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "ActionSetCallInfo(result=" + this.result + ", id=" + this.id + ")";
   }
}
