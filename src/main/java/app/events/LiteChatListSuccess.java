/*
 * Success event wrapping one non-null LiteChatResponse; equality, hashing and the text form
 * delegate entirely to that response object.
 */
package app.events;

import com.garrivik.milestone.models.LiteChatResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class LiteChatListSuccess {
   @NotNull
   private final LiteChatResponse data;

   public LiteChatListSuccess(@NotNull LiteChatResponse data) {
      this.data = data;
   }

   @NotNull
   public final LiteChatResponse getData() {
      return this.data;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof LiteChatListSuccess)) {
         return false;
      } else {
         LiteChatListSuccess other = (LiteChatListSuccess)o;
         // The result depends on LiteChatResponse's own equals. If that type does not override it,
         // only the same response instance makes two events equal.
         if(!Intrinsics.areEqual(this.data, other.data)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      // Delegates to the response's hashCode, keeping it in step with equals.
      return this.data.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "LiteChatListSuccess(data=" + this.data + ")";
   }
}
