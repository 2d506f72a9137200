/*
 * Wraps a non-null list of UserDeviceDetail entries. Equality and hashing delegate to the list and
 * follow the List rules, so events match only when they hold the same elements in the same order.
 */
package app.events;

import com.garrivik.milestone.models.UserDeviceDetail;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LoggedInDeviceListSuccessEvent {
   @NotNull
   private final List<UserDeviceDetail> deviceList;

   public LoggedInDeviceListSuccessEvent(@NotNull List<UserDeviceDetail> deviceList) {
      Intrinsics.checkNotNullParameter(deviceList, "deviceList");
      // The list is stored as passed, with no copy here, so later changes made through the
      // caller's reference show through getDeviceList and change the hash.
      this.deviceList = deviceList;
   }

   @NotNull
   public final List<UserDeviceDetail> getDeviceList() {
      return deviceList;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if (this != o) {
         if (o instanceof LoggedInDeviceListSuccessEvent) {
            LoggedInDeviceListSuccessEvent other = (LoggedInDeviceListSuccessEvent)o;
            if (Intrinsics.areEqual(this.deviceList, other.deviceList)) {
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
      // Under the List contract an empty list hashes to 1.
      return this.deviceList.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "LoggedInDeviceListSuccessEvent(deviceList=" + this.deviceList + ")";
   }
}
