/*
 * Pairs a required Groups value with a required requestResponseId string, both exposed through
 * getters. Equality checks the group first and then the id, and the hash and text form use the
 * same two fields in the same order.
 */
package app.events;

import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnUserJoinedGroupSuccessEvent {
   @NotNull
   private final Groups group;
   @NotNull
   private final String requestResponseId;

   /**
    * group is validated before the id, so the first null found decides the reported parameter
    * name.
    */
   public OnUserJoinedGroupSuccessEvent(@NotNull Groups group,@NotNull String requestResponseId) {
      Intrinsics.checkNotNullParameter(group, "group");
      Intrinsics.checkNotNullParameter(requestResponseId, "requestResponseId");
      this.group = group;
      this.requestResponseId = requestResponseId;
   }

   @NotNull
   public final Groups getGroup() {
      return this.group;
   }

   @NotNull
   public final String getRequestResponseId() {
      return this.requestResponseId;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof OnUserJoinedGroupSuccessEvent)) {
         return false;
      } else {
         OnUserJoinedGroupSuccessEvent other = (OnUserJoinedGroupSuccessEvent)o;
         if (!Intrinsics.areEqual(this.group, other.group)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.requestResponseId, other.requestResponseId);
         }
      }
   }

   public int hashCode() {
      int result = this.group.hashCode();
      // The hash is the group's hash times 31 plus the id's String hash, so equal pairs always
      // hash alike.
      return result * 31 + this.requestResponseId.hashCode();
   }

   @NotNull
   public String toString() {
      Groups group = this.group;
      String requestResponseId = this.requestResponseId;
      return "OnUserJoinedGroupSuccessEvent(group=" + group + ", requestResponseId=" + requestResponseId + ")";
   }
}
