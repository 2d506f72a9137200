/*
 * Defines the chat actions as an abstract base with nested final subclasses; Dismiss and Back each
 * exist as one shared INSTANCE, and every other subclass wraps a single non-null payload. Each
 * subclass constructor calls super(null), which goes through the marker overload to the private
 * no-arg constructor, so the base class holds no state. Payload constructors run
 * Intrinsics.checkNotNullParameter before assigning, so a null argument throws at construction and
 * the getters never return null. Only ChatSeen overrides equals, hashCode and toString; every
 * other subclass keeps identity equality from Object.
 */
package app.chat;

import app.events.GroupChatPageEvent;
import app.events.FetchChatTypingData;
import app.events.GroupPositionEvent;
import app.events.NullableName;
import app.events.SendersChatRecievedChild;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChatAction {
    /**
     * Carries a SendersChatRecievedChild event; the getter returns the same reference that was
     * passed to the constructor.
     */
    public static final class FetchSenderChat extends ChatAction {
        @NotNull
        private final SendersChatRecievedChild fetchSenderChatEvent;

        @NotNull
        public final SendersChatRecievedChild getFetchSenderChatEvent() {
            return this.fetchSenderChatEvent;
        }

        public FetchSenderChat(@NotNull SendersChatRecievedChild fetchSenderChatEvent) {
            super(null);
            // The check runs before the assignment, so a null argument throws with the parameter
            // name in the message and no instance is created.
            Intrinsics.checkNotNullParameter(fetchSenderChatEvent, "fetchSenderChatEvent");
            this.fetchSenderChatEvent = fetchSenderChatEvent;
        }
    }


    /**
     * Wraps a NullableName; the reference itself must be non-null even though the type's name
     * mentions nullability.
     */
    public static final class UpdateTimerTyping extends ChatAction {
        @NotNull
        private final NullableName updateTimerTypingRequest;

        @NotNull
        public final NullableName getUpdateTimerTypingRequest() {
            return this.updateTimerTypingRequest;
        }


        public UpdateTimerTyping(@NotNull NullableName updateTimerTypingRequest) {
            super(null);
            Intrinsics.checkNotNullParameter(updateTimerTypingRequest, "updateTimerTypingRequest");
            this.updateTimerTypingRequest = updateTimerTypingRequest;
        }
    }

    /**
     * Holds message text; an empty string passes the check, and only null is rejected.
     */
    public static final class Message2 extends ChatAction {
        @NotNull
        private final String message;

        @NotNull
        public final String getMessage() {
            return this.message;
        }


        public Message2(@NotNull String message) {
            super(null);
            Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }
    }

    /**
     * Carries a FetchChatTypingData payload, required non-null like every payload here.
     */
    public static final class FetchChatTyping extends ChatAction {
        @NotNull
        private final FetchChatTypingData fetchChatTypingData;

        @NotNull
        public final FetchChatTypingData getFetchChatTypingData() {
            return this.fetchChatTypingData;
        }


        public FetchChatTyping(@NotNull FetchChatTypingData fetchChatTypingData) {
            super(null);
            Intrinsics.checkNotNullParameter(fetchChatTypingData, "fetchChatTypingData");
            this.fetchChatTypingData = fetchChatTypingData;

        }
    }

    /**
     * Carries a GroupChatPageEvent under the getter name getGroupInfoEvent.
     */
    public static final class GroupInfo extends ChatAction {
        @NotNull
        private final GroupChatPageEvent groupInfoEvent;

        @NotNull
        public final GroupChatPageEvent getGroupInfoEvent() {
            return this.groupInfoEvent;
        }

        public GroupInfo(@NotNull GroupChatPageEvent groupInfoEvent) {
            super(null);
            Intrinsics.checkNotNullParameter(groupInfoEvent, "groupInfoEvent");
            this.groupInfoEvent = groupInfoEvent;

        }
    }



    /**
     * Carries a GroupPositionEvent; the class does not inspect or validate its contents.
     */
    public static final class NavigateToGroupChat extends ChatAction {
        @NotNull
        private final GroupPositionEvent navigateToGroupChatEvent;

        @NotNull
        public final GroupPositionEvent getNavigateToGroupChatEvent() {
            return this.navigateToGroupChatEvent;
        }


        public NavigateToGroupChat(@NotNull GroupPositionEvent navigateToGroupChatEvent) {
            super(null);
            Intrinsics.checkNotNullParameter(navigateToGroupChatEvent, "navigateToGroupChatEvent");
            this.navigateToGroupChatEvent = navigateToGroupChatEvent;
        }
    }

    /**
     * Has no payload, and the private constructor leaves INSTANCE as the only Dismiss, so handlers
     * can compare with == as well as instanceof.
     */
    public static final class Dismiss extends ChatAction {
        @NotNull
        public static final Dismiss INSTANCE = new Dismiss();
        private Dismiss() {
            super(null);
        }
    }

    /**
     * Holds the count as a String that is neither parsed nor range-checked here; any non-null
     * text, including "", is accepted.
     */
    public static final class UnreadCount extends ChatAction {
        @NotNull
        private final String unreadCount;

        @NotNull
        public final String getUnreadCount() {
            return this.unreadCount;
        }

        public UnreadCount(@NotNull String unreadCount) {
            super(null);
            Intrinsics.checkNotNullParameter(unreadCount, "unreadCount");
            this.unreadCount = unreadCount;
        }
    }

    /**
     * Another payload-free singleton, and a separate type from ChatEvent.Back, so an instanceof
     * test for one never matches the other.
     */
    public static final class Back extends ChatAction {
        @NotNull
        public static final Back INSTANCE = new Back();
        private Back() {
            super(null);
        }
    }

    /**
     * The only action with value semantics, so two separately built ChatSeen objects for the same
     * target can be deduplicated or used as map keys.
     */
    public static final class ChatSeen extends ChatAction {
        @NotNull
        private final String target;

        @NotNull
        public final String getTarget() {
            return this.target;
        }

        public ChatSeen(@NotNull String target) {
            super(null);
            Intrinsics.checkNotNullParameter(target, "target");
            this.target = target;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ChatSeen)) {
                return false;
            }
            // Equality depends only on target: new ChatSeen("a") equals another new ChatSeen("a"),
            // while two equal-looking instances of any other action are still unequal.
            if (!Intrinsics.areEqual(this.target, ((ChatSeen) other).target)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Derived from target alone, which keeps it consistent with equals; target is
            // non-null, so no null guard is needed.
            return this.target.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "ChatSeen(target=" + this.target + ")";
        }
    }

    /**
     * Private, so it can be reached only through the marker overload below.
     */
    private ChatAction() {
    }

    // Reached from subclasses through super(null).
    public ChatAction(DefaultConstructorMarker marker) {
        // The marker value is ignored, which is why subclasses can pass null.
        this();
    }
}
