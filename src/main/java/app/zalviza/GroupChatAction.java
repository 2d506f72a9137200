/*
 * Wraps chat and group bus events from app.events into one family of action types, each holding
 * one event object declared non-null and exposing it through getEvent. Receivers branch on the
 * subclass and then read the wrapped event; every subclass stores the reference it was given and
 * never replaces it.
 */
package app.zalviza;

import app.events.ChatBlockUser;
import app.events.ChatMute;
import app.events.ChatUnblockUser;
import app.events.ClearChatEvent;
import app.events.GroupLeaveEvent;
import app.events.GroupSelectionEvent;
import app.events.PendingMemberCountSuccessEvent;
import app.events.TargetIdEvent;

import com.garrivik.milestone.utils.ExcludeGenerated;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@ExcludeGenerated
public abstract class GroupChatAction {

   private GroupChatAction() {
   }

   /**
    * Each nested class calls this with a null marker; the argument only routes to the private
    * constructor.
    */
   public GroupChatAction(DefaultConstructorMarker marker) {
      this();
   }

   @ExcludeGenerated
   public static final class ChatEvent extends GroupChatAction {
      /**
       * ChatEvent carries a PendingMemberCountSuccessEvent.
       */
      @NotNull
      private final PendingMemberCountSuccessEvent event;

      @NotNull
      public final PendingMemberCountSuccessEvent getEvent() {
         return this.event;
      }

      public ChatEvent(@NotNull PendingMemberCountSuccessEvent event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class GroupLeft extends GroupChatAction {
      @NotNull
      private final GroupLeaveEvent event;

      @NotNull
      public final GroupLeaveEvent getEvent() {
         return this.event;
      }

      public GroupLeft(@NotNull GroupLeaveEvent event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class GroupDeleted extends GroupChatAction {
      @NotNull
      private final GroupSelectionEvent event;

      @NotNull
      public final GroupSelectionEvent getEvent() {
         return this.event;
      }

      public GroupDeleted(@NotNull GroupSelectionEvent event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class ChatCleared extends GroupChatAction {
      @NotNull
      private final ClearChatEvent event;

      @NotNull
      public final ClearChatEvent getEvent() {
         return this.event;
      }

      public ChatCleared(@NotNull ClearChatEvent event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class ChatUserUnblocked extends GroupChatAction {
      @NotNull
      private final ChatUnblockUser event;

      @NotNull
      public final ChatUnblockUser getEvent() {
         return this.event;
      }

      public ChatUserUnblocked(@NotNull ChatUnblockUser event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class ChatUserBlocked extends GroupChatAction {
      @NotNull
      private final ChatBlockUser event;

      @NotNull
      public final ChatBlockUser getEvent() {
         return this.event;
      }

      public ChatUserBlocked(@NotNull ChatBlockUser event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class GroupMuted extends GroupChatAction {
      @NotNull
      private final TargetIdEvent event;

      @NotNull
      public final TargetIdEvent getEvent() {
         return this.event;
      }

      public GroupMuted(@NotNull TargetIdEvent event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }

   @ExcludeGenerated
   public static final class ChatMuted extends GroupChatAction {
      @NotNull
      private final ChatMute event;

      @NotNull
      public final ChatMute getEvent() {
         return this.event;
      }

      public ChatMuted(@NotNull ChatMute event) {
         super((DefaultConstructorMarker)null);
         this.event = event;
      }
   }
}
