/*
 * Pairs the JsonResponse behind a result with the resulting ArrayList of SpotUser; both are
 * required and kept as the references the constructor received. Equality compares the responses
 * first, then the lists element by element through ArrayList.equals, so element order matters.
 */
package app.events;

import json.JsonResponse;

import com.garrivik.milestone.models.SpotUser;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnBlockedUserListSuccessEvent {
   @NotNull
   private final JsonResponse requestObject;
   @NotNull
   private final ArrayList<SpotUser> userList;

   public OnBlockedUserListSuccessEvent(@NotNull JsonResponse requestObject,@NotNull ArrayList<SpotUser> userList) {
      Intrinsics.checkNotNullParameter(requestObject, "requestObject");
      Intrinsics.checkNotNullParameter(userList, "userList");
      this.requestObject = requestObject;
      this.userList = userList;
   }

   @NotNull
   public final JsonResponse getRequestObject() {
      return this.requestObject;
   }

   @NotNull
   public final ArrayList<SpotUser> getUserList() {
      // Returns the stored list itself, so a caller's changes show through this event and alter
      // its equals and hashCode.
      return this.userList;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof OnBlockedUserListSuccessEvent)) {
         return false;
      } else {
         OnBlockedUserListSuccessEvent other = (OnBlockedUserListSuccessEvent)o;
         if (!Intrinsics.areEqual(this.requestObject, other.requestObject)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.userList, other.userList);
         }
      }
   }

   public int hashCode() {
      int result = this.requestObject.hashCode();
      return result * 31 + this.userList.hashCode();
   }

   @NotNull
   public String toString() {
      // Reads both fields into locals and joins them; the list prints as its elements in brackets
      // through ArrayList.toString.
      JsonResponse requestObject = this.requestObject;
      ArrayList userList = this.userList;
      return "OnBlockedUserListSuccessEvent(requestObject=" + requestObject + ", userList=" + userList + ")";
   }
}
