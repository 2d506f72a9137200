/*
 * Models states of a spot user list and its search as value types: an idle singleton, a total
 * count, a query, a selected index, a search result and pending text. Each subclass except
 * PendingUserText holds only final fields set once in its constructor; PendingUserText alone has a
 * non-final field and a protected constructor.
 */
package app.zalviza;

import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ExcludeGenerated
public abstract class SpotUserAction {

   private SpotUserAction() {
   }

   public SpotUserAction(DefaultConstructorMarker marker) {
      this();
   }

   @ExcludeGenerated
   public static final class UserIdle extends SpotUserAction {
      @NotNull
      public static final app.zalviza.SpotUserAction.UserIdle instance = new app.zalviza.SpotUserAction.UserIdle();

      private UserIdle() {
         super((DefaultConstructorMarker)null);
      }
   }

   @ExcludeGenerated
   public static final class UserTotal extends SpotUserAction {
      private final int total;

      public final int getTotal() {
         return this.total;
      }

      public UserTotal(int total) {
         super((DefaultConstructorMarker)null);
         this.total = total;
      }
   }

   @ExcludeGenerated
   public static final class UserQuery extends SpotUserAction {
      @Nullable
      private final String query;

      @Nullable
      public final String getQuery() {
         return this.query;
      }

      public UserQuery(@Nullable String query) {
         super((DefaultConstructorMarker)null);
         this.query = query;
      }
   }

   @ExcludeGenerated
   public static final class SelectedUserIndex extends SpotUserAction {
      /**
       * Stored unchecked; a negative or out-of-range index reaches the receiver as given.
       */
      private final int index;

      public final int getIndex() {
         return this.index;
      }

      public SelectedUserIndex(int index) {
         super((DefaultConstructorMarker)null);
         this.index = index;
      }
   }

   @ExcludeGenerated
   public static final class UserSearchResult extends SpotUserAction {
      /**
       * Declared as ArrayList, so callers must pass that concrete type rather than any List.
       */
      @NotNull
      private final ArrayList<SpotUser> users;
      private final int position;
      @NotNull
      private final String searchText;

      @NotNull
      public final ArrayList<SpotUser> getUsers() {
         return this.users;
      }

      public final int getPosition() {
         return this.position;
      }

      @NotNull
      public final String getSearchText() {
         return this.searchText;
      }

      public UserSearchResult(@NotNull ArrayList<SpotUser> users, int position, @NotNull String searchText) {
         super((DefaultConstructorMarker)null);
         this.users = users;
         this.position = position;
         this.searchText = searchText;
      }
   }

   @ExcludeGenerated
   public static final class PendingUserText extends SpotUserAction {
      @Nullable
      private String text;

      @Nullable
      public final String getText() {
         return this.text;
      }

      /**
       * Protected in a final class, so only code in app.zalviza can create an instance.
       */
      protected PendingUserText() {
         super((DefaultConstructorMarker)null);
      }
   }
}
