/*
 * Describes states of a group list: a search result with its text, an idle state, a plain page of
 * groups, and a boolean flag. GroupsSearch and GroupsPage both carry a non-null list and a
 * position; GroupsSearch adds the search text that goes with its results.
 */
package app.zalviza;

import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@ExcludeGenerated
public abstract class GroupListAction {

   private GroupListAction() {
   }

   /**
    * Nested classes pass a null marker; it is ignored and only reaches the private constructor.
    */
   public GroupListAction(DefaultConstructorMarker marker) {
      this();
   }

   @ExcludeGenerated
   public static final class GroupsSearch extends GroupListAction {
      @NotNull
      private final List<Groups> groups;
      /**
       * position is stored as given, with no range check against groups.
       */
      private final int position;
      @NotNull
      private final String searchText;

      @NotNull
      public final List<Groups> getGroups() {
         return this.groups;
      }

      public final int getPosition() {
         return this.position;
      }

      @NotNull
      public final String getSearchText() {
         return this.searchText;
      }

      public GroupsSearch(@NotNull List<Groups> groups, int position, @NotNull String searchText) {
         super((DefaultConstructorMarker)null);
         this.groups = groups;
         this.position = position;
         this.searchText = searchText;
      }
   }

   @ExcludeGenerated
   public static final class GroupsIdle extends GroupListAction {
      @NotNull
      public static final app.zalviza.GroupListAction.GroupsIdle instance = new app.zalviza.GroupListAction.GroupsIdle();

      private GroupsIdle() {
         super((DefaultConstructorMarker)null);
      }
   }

   @ExcludeGenerated
   public static final class GroupsPage extends GroupListAction {
      @NotNull
      private final List<Groups> groups;
      private final int position;

      @NotNull
      public final List<Groups> getGroups() {
         return this.groups;
      }

      public final int getPosition() {
         return this.position;
      }

      public GroupsPage(@NotNull List<Groups> groups, int position) {
         super((DefaultConstructorMarker)null);
         this.groups = groups;
         this.position = position;
      }
   }

   @ExcludeGenerated
   public static final class GroupsFlag extends GroupListAction {
      private final boolean flag;

      public final boolean getFlag() {
         return this.flag;
      }

      public GroupsFlag(boolean flag) {
         super((DefaultConstructorMarker)null);
         this.flag = flag;
      }
   }
}
