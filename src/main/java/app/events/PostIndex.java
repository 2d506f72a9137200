/*
 * Pairs a post id with an int index; the id is checked non-null on construction while the index
 * takes any value, with no range check.
 */
package app.events;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class PostIndex {
   @NotNull
   private String postId;

   private int index;

   public PostIndex(@NotNull String postId, int index) {
      Intrinsics.checkNotNullParameter(postId, "postId");
      this.postId = postId;
      this.index = index;
   }

   @NotNull
   public final String getPostId() {
      return this.postId;
   }

   public final int getIndex() {
      return this.index;
   }
}
