package app.events;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.util2.l_2;

/**
 * The hash comes from the message text alone, and equals checks only message, so reports with the
 * same text match.
 */
public final class EmailFloodingEvent {
   @NotNull
   private String message;

   public EmailFloodingEvent(@NotNull String message) {
      l_2.f(message, "message");
      this.message = message;
   }

   @NotNull
   public final String getMessage() {
      return this.message;
   }

   public boolean equals(@Nullable Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof EmailFloodingEvent)) {
         return false;
      } else {
         EmailFloodingEvent other = (EmailFloodingEvent)o;
         return l_2.a(this.message, other.message);
      }
   }

   public int hashCode() {
      return this.message.hashCode();
   }

   @NotNull
   public String toString() {
      return "EmailFloodingEvent(message=" + this.message + ")";
   }
}
