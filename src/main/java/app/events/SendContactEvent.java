/*
 * Wraps a required HashSet of ContactModel and hands equality, hashing and the text form to it.
 * Two events match when their sets hold equal elements, in any order.
 */
package app.events;

import com.garrivik.milestone.contact.ContactModel;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class SendContactEvent {
   @NotNull
   private final HashSet<ContactModel> users;

   public SendContactEvent(@NotNull HashSet<ContactModel> users) {
      Intrinsics.checkNotNullParameter(users, "users");
      this.users = users;
   }

   @NotNull
   public final HashSet<ContactModel> getUsers() {
      return this.users;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof SendContactEvent)) {
         return false;
      } else {
         SendContactEvent other = (SendContactEvent)o;
         return Intrinsics.areEqual(this.users, other.users);
      }
   }

   public int hashCode() {
      // A set's hash is the sum of its element hashes, so it changes if the set is altered through
      // getUsers or a contained ContactModel's hash changes.
      return this.users.hashCode();
   }

   @NotNull
   public String toString() {
      return "SendContactEvent(users=" + this.users + ")";
   }
}
