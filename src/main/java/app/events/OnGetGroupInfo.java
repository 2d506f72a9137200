/*
 * Event pairing an optional recent Post with an optional Groups object. Three constructors fill
 * the same two nullable fields, and the no-argument one leaves both null. Only recentPost has a
 * getter, while equals, hashCode and toString cover both fields.
 */
package app.events;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.response.Groups;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OnGetGroupInfo {
   @Nullable
   private Post recentPost;
   @Nullable
   private Groups groups;

   public OnGetGroupInfo(@Nullable Post recentPost, @Nullable Groups groups) {
      this.recentPost = recentPost;
      this.groups = groups;
   }

   // Bits set in mask replace the matching argument with its default (null).
   public OnGetGroupInfo(Post recentPost, Groups groups, int mask, DefaultConstructorMarker marker) {
      // For example, mask 1 drops the supplied recentPost and keeps groups, giving (null, groups).
      this((mask & 1) != 0 ? null : recentPost, (mask & 2) != 0 ? null : groups);
   }

   public OnGetGroupInfo() {
      // Mask 3 is binary 11 and clears both arguments, so the result equals new
      // OnGetGroupInfo(null, null).
      this(null, null, 3, null);
   }

   @Nullable
   public final Post getRecentPost() {
      return this.recentPost;
   }

   @Override
   public boolean equals(@Nullable Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof OnGetGroupInfo)) {
         return false;
      } else {
         OnGetGroupInfo other = (OnGetGroupInfo)o;
         // The comparison tolerates null: two events whose recentPost fields are both null count
         // as matching on that field.
         if(!Intrinsics.areEqual(this.recentPost, other.recentPost)) {
            return false;
         } else if(!Intrinsics.areEqual(this.groups, other.groups)) {
            return false;
         } else {
            return true;
         }
      }
   }

   @Override
   public int hashCode() {
      Post recentPost = this.recentPost;
      int groupsHash = 0;
      int recentPostHash;
      // Nulls hash as 0, so an event with a null recentPost and non-null groups hashes to just
      // groups.hashCode().
      if(recentPost == null) {
         recentPostHash = 0;
      } else {
         recentPostHash = recentPost.hashCode();
      }

      Groups groups = this.groups;
      if(groups != null) {
         groupsHash = groups.hashCode();
      }

      return recentPostHash * 31 + groupsHash;
   }

   @Override
   @NotNull
   public String toString() {
      return "OnGetGroupInfo(recentPost=" + this.recentPost + ", groups=" + this.groups + ")";
   }
}
