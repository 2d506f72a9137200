/*
 * Carries a list of posts as one event; equality and hashing delegate to the list, so two events
 * match when their lists hold equal posts in the same order.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class FetchBotChatEvent {
   @NotNull
   private List<Post> feedList;

   public FetchBotChatEvent(@NotNull List<Post> feedList) {
      Intrinsics.checkNotNullParameter(feedList, "feedList");
      // The list is stored as passed, not copied, so later changes made through another reference
      // to it show up here and change hashCode.
      this.feedList = feedList;
   }

   @NotNull
   public final List<Post> getFeedList() {
      return this.feedList;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FetchBotChatEvent)) {
         return false;
      } else {
         FetchBotChatEvent that = (FetchBotChatEvent)other;
         return Intrinsics.areEqual(this.feedList, that.feedList);
      }
   }

   @Override
   public int hashCode() {
      return this.feedList.hashCode();
   }

   @Override
   @NotNull
   public String toString() {
      return "FetchBotChatEvent(feedList=" + this.feedList + ')';
   }
}
