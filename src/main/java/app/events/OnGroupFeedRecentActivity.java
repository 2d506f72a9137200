/*
 * Pairs a post with a flag for whether a count should be updated; equality needs both the post and
 * the flag to match, and hashCode folds the flag in as 1 or 0.
 */
package app.events;

import com.garrivik.milestone.models.Post;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class OnGroupFeedRecentActivity {
   @NotNull
   private Post post;
   private final boolean needToUpdateCount;

   public OnGroupFeedRecentActivity(@NotNull Post post, boolean needToUpdateCount) {
      // Only the post is checked for null; the flag is primitive and cannot be null.
      Intrinsics.checkNotNullParameter(post, "post");
      this.post = post;
      this.needToUpdateCount = needToUpdateCount;
   }

   @NotNull
   public final Post getPost() {
      return this.post;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OnGroupFeedRecentActivity)) {
         return false;
      } else {
         OnGroupFeedRecentActivity that = (OnGroupFeedRecentActivity)other;
         if (!Intrinsics.areEqual(this.post, that.post)) {
            return false;
         } else {
            return this.needToUpdateCount == that.needToUpdateCount;
         }
      }
   }

   @Override
   public int hashCode() {
      int result = this.post.hashCode();
      int countFlag = this.needToUpdateCount ? 1 : 0;
      // A post hash of 4 gives 4*31+1 = 125 when the flag is true and 124 when it is false, so the
      // flag always changes the hash.
      return result * 31 + countFlag;
   }

   @Override
   @NotNull
   public String toString() {
      Post currentPost = this.post;
      boolean updateCount = this.needToUpdateCount;
      return "OnGroupFeedRecentActivity(post=" + currentPost + ", isNeedToUpdateCount=" + updateCount + ')';
   }
}
