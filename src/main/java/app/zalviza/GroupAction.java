/*
 * Defines a family of immutable value objects for group list results: a loaded batch of groups at
 * a position, a group that was joined, and a boolean flag. Receivers tell the cases apart by
 * subclass and read the single value each holds.
 */
package app.zalviza;

import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public abstract class GroupAction {

   /**
    * Reached only through the marker constructor, which each nested subclass calls with null; the
    * marker is never read.
    */
   private GroupAction() {
   }

   public GroupAction(DefaultConstructorMarker marker) {
      this();
   }

   @ExcludeGenerated
   public static final class GroupsLoaded extends GroupAction {
      private final int position;
      /**
       * The list may be null, so readers must check before iterating.
       */
      @Nullable
      private final List<Groups> groups;

      public final int getPosition() {
         return this.position;
      }

      @Nullable
      public final List<Groups> getGroups() {
         return this.groups;
      }

      public GroupsLoaded(int position, @Nullable List<Groups> groups) {
         super((DefaultConstructorMarker)null);
         this.position = position;
         this.groups = groups;
      }
   }

   @ExcludeGenerated
   public static final class GroupJoined extends GroupAction {
      /**
       * Unlike GroupsLoaded's list, the joined group is declared non-null.
       */
      @NotNull
      private final Groups joinedGroup;

      @NotNull
      public final Groups getJoinedGroup() {
         return this.joinedGroup;
      }

      public GroupJoined(@NotNull Groups joinedGroup) {
         super((DefaultConstructorMarker)null);
         this.joinedGroup = joinedGroup;
      }
   }

   @ExcludeGenerated
   public static final class GroupFlag extends GroupAction {
      private final boolean flag;

      public final boolean getFlag() {
         return this.flag;
      }

      public GroupFlag(boolean flag) {
         super((DefaultConstructorMarker)null);
         this.flag = flag;
      }
   }
}
