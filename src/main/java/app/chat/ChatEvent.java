/*
 * Defines the chat events as an abstract base with nested final subclasses: parameterless events
 * such as Start, Pause, Retry and Done each exist as one INSTANCE, and most other events keep
 * final fields set once in their constructors. Every constructor calls super(null), which goes
 * through the marker overload to the private no-arg constructor, so the base holds no state.
 * Fields declared @NotNull are checked with Intrinsics.checkNotNullParameter and throw on null,
 * while @Nullable ones, such as chat lists, search text or paging tokens, are stored exactly as
 * given. Only OnUserProfile defines value equality; the rest compare by identity.
 */
package app.chat;

import app.events.GiphyMediaSelectedEvent;
import app.events.StringPair;
import app.events.UrlInfo;

import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ChatEvent {
    /**
     * Private, so construction goes through the public marker overload, which ignores its
     * argument.
     */
    private ChatEvent() {
    }

    // Reached from subclasses through super(null).
    public ChatEvent(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Pairs a possibly null chat list with an int position; nothing here checks that the position
     * lies inside the list, so a null list with position 3, or a negative position, is stored
     * unchanged.
     */
    public static final class ChatListAt extends ChatEvent {
        @Nullable
        private final List<Chats> chats;
        private final int position;

        @Nullable
        public final List<Chats> getChats() {
            return this.chats;
        }

        public final int getPosition() {
            return this.position;
        }


        public ChatListAt(@Nullable List<Chats> chats, int position) {
            super(null);
            this.chats = chats;
            this.position = position;

        }

    }


    /**
     * Wraps one boolean; each new Selected(true) is a fresh instance with identity equality, not a
     * shared constant.
     */
    public static final class Selected extends ChatEvent {
        private final boolean selected;

        public Selected(boolean selected) {
            super(null);
            this.selected = selected;


        }

        public final boolean isSelected() {
            return this.selected;
        }
    }

    /**
     * Same single-boolean shape as Selected, but a distinct type, so an instanceof check tells the
     * two apart.
     */
    public static final class Flagged extends ChatEvent {
        private final boolean flagged;

        public Flagged(boolean flagged) {
            super(null);
            this.flagged = flagged;


        }

        public final boolean isFlagged() {
            return this.flagged;
        }
    }

    /**
     * Carries the muted flag as a primitive boolean, so it can never be null.
     */
    public static final class Muted extends ChatEvent {
        private final boolean muted;

        public Muted(boolean muted) {
            super(null);
            this.muted = muted;

        }

        public final boolean isMuted() {
            return this.muted;
        }
    }

    /**
     * Holds a primitive enabled flag; Typing has the same shape, but an Enabled check never
     * matches a Typing.
     */
    public static final class Enabled extends ChatEvent {
        private final boolean enabled;

        public Enabled(boolean enabled) {
            super(null);
            this.enabled = enabled;


        }

        public final boolean isEnabled() {
            return this.enabled;
        }
    }

    /**
     * Stop, Start, Resume and Pause each expose one INSTANCE behind a private constructor, so a
     * handler can match them by reference.
     */
    public static final class Stop extends ChatEvent {
        @NotNull
        public static final Stop INSTANCE = new Stop();
        private Stop() {
            super(null);
        }
    }

    public static final class Start extends ChatEvent {
        @NotNull
        public static final Start INSTANCE = new Start();
        private Start() {
            super(null);
        }
    }

    public static final class Resume extends ChatEvent {
        @NotNull
        public static final Resume INSTANCE = new Resume();
        private Resume() {
            super(null);
        }
    }

    public static final class Pause extends ChatEvent {
        @NotNull
        public static final Pause INSTANCE = new Pause();
        private Pause() {
            super(null);
        }
    }

    /**
     * Clear, Retry, Close, Refresh, Loading and Done follow the same singleton pattern with no
     * payload.
     */
    public static final class Clear extends ChatEvent {
        @NotNull
        public static final Clear INSTANCE = new Clear();
        private Clear() {
            super(null);
        }
    }

    public static final class Retry extends ChatEvent {
        @NotNull
        public static final Retry INSTANCE = new Retry();
        private Retry() {
            super(null);
        }
    }

    /**
     * A ChatEvent and unrelated to ChatAction.Back, even though both are payload-free singletons.
     */
    public static final class Back extends ChatEvent {
        @NotNull
        public static final Back INSTANCE = new Back();
        private Back() {
            super(null);
        }
    }

    /**
     * Typing keeps its flag in a field named enabled; isEnabled returns exactly the value passed
     * in.
     */
    public static final class Typing extends ChatEvent {
        private final boolean enabled;

        public final boolean isEnabled() {
            return this.enabled;
        }

        public Typing(boolean enabled) {
            super(null);

            this.enabled = enabled;
        }
    }

    public static final class Close extends ChatEvent {
        @NotNull
        public static final Close INSTANCE = new Close();
        private Close() {
            super(null);
        }
    }

    public static final class Refresh extends ChatEvent {
        @NotNull
        public static final Refresh INSTANCE = new Refresh();
        private Refresh() {
            super(null);
        }
    }

    public static final class Loading extends ChatEvent {
        @NotNull
        public static final Loading INSTANCE = new Loading();
        private Loading() {
            super(null);
        }
    }

    /**
     * Search text may be null, and null is stored as given, so consumers must tell null apart from
     * "".
     */
    public static final class Search extends ChatEvent {
        @Nullable
        private final String search;

        @Nullable
        public final String getSearch() {
            return this.search;
        }


        public Search(@Nullable String search) {
            super(null);
            this.search = search;

        }
    }

    /**
     * Carries a nullable list of SpotUser; an empty list and null are distinct states here.
     */
    public static final class SpotUsers extends ChatEvent {
        @Nullable
        private final List<SpotUser> users;

        @Nullable
        public final List<SpotUser> getUsers() {
            return this.users;
        }


        public SpotUsers(@Nullable List<SpotUser> users) {
            super(null);
            this.users = users;

        }
    }

    /**
     * Requires a non-null Chats and rejects null at construction.
     */
    public static final class ChatOpened extends ChatEvent {
        @NotNull
        private final Chats chats;

        @NotNull
        public final Chats getChats() {
            return this.chats;
        }


        public ChatOpened(@NotNull Chats chats) {
            super(null);
            Intrinsics.checkNotNullParameter(chats, "chats");
            this.chats = chats;
        }
    }

    /**
     * Requires a non-null FileUploaderModel; the event only carries it and does not start an
     * upload.
     */
    public static final class FileUploadEvent extends ChatEvent {
        @NotNull
        private final FileUploaderModel fileUploaderModel;

        @NotNull
        public final FileUploaderModel getFileUploaderModel() {
            return this.fileUploaderModel;
        }


        public FileUploadEvent(@NotNull FileUploaderModel fileUploaderModel) {
            super(null);
            Intrinsics.checkNotNullParameter(fileUploaderModel, "fileUploaderModel");
            this.fileUploaderModel = fileUploaderModel;
        }
    }

    /**
     * One page of chats plus two nullable paging tokens; a null token is stored as null, not
     * replaced by a default.
     */
    public static final class ChatList extends ChatEvent {
        @NotNull
        private final List<Chats> chatsList;
        @Nullable
        private final String nextToken;
        @Nullable
        private final String pageToken;

        @NotNull
        public final List<Chats> getChatsList() {
            return this.chatsList;
        }

        @Nullable
        public final String getNextToken() {
            return this.nextToken;
        }

        @Nullable
        public final String getPageToken() {
            return this.pageToken;
        }


        /**
         * The parameters run (chatsList, pageToken, nextToken), unlike the field order; both
         * tokens are String, so swapping the two arguments still compiles and silently mixes up
         * pageToken and nextToken.
         */
        public ChatList(@NotNull List<Chats> chatsList, @Nullable String pageToken, @Nullable String nextToken) {
            super(null);
            Intrinsics.checkNotNullParameter(chatsList, "chatsList");
            this.chatsList = chatsList;
            this.pageToken = pageToken;
            this.nextToken = nextToken;
        }
    }

    /**
     * UpdateChat and ChatUpdated below share the same single-Chats shape but are separate types,
     * so handlers must match the exact class.
     */
    public static final class UpdateChat extends ChatEvent {
        @NotNull
        private final Chats chats;

        @NotNull
        public final Chats getChats() {
            return this.chats;
        }


        public UpdateChat(@NotNull Chats chats) {
            super(null);
            Intrinsics.checkNotNullParameter(chats, "chats");
            this.chats = chats;
        }
    }

    public static final class ChatUpdated extends ChatEvent {
        @NotNull
        private final Chats chats;

        @NotNull
        public final Chats getChats() {
            return this.chats;
        }


        public ChatUpdated(@NotNull Chats chats) {
            super(null);
            Intrinsics.checkNotNullParameter(chats, "chats");
            this.chats = chats;
        }
    }

    /**
     * The only event with value semantics, so two events built from equal profiles compare equal
     * and hash alike.
     */
    public static final class OnUserProfile extends ChatEvent {
        @NotNull
        private final UserProfileModel userProfileModel;

        @NotNull
        public final UserProfileModel getUserProfileModel() {
            return this.userProfileModel;
        }

        public OnUserProfile(@NotNull UserProfileModel userProfileModel) {
            super(null);
            Intrinsics.checkNotNullParameter(userProfileModel, "userProfileModel");
            this.userProfileModel = userProfileModel;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OnUserProfile)) {
                return false;
            }
            // Equality delegates to UserProfileModel.equals via Intrinsics.areEqual, so this event
            // is only as value-equal as that model's own equals.
            if (!Intrinsics.areEqual(this.userProfileModel, ((OnUserProfile) other).userProfileModel)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the profile's hash alone, keeping it consistent with equals; the field is
            // non-null, so no guard is needed.
            return this.userProfileModel.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "OnUserProfile(userProfileModel=" + this.userProfileModel + ")";
        }
    }

    /**
     * Inside ChatEvent, an unqualified Error names this nested class rather than java.lang.Error,
     * so code there needs the full name for the JDK type.
     */
    public static final class Error extends ChatEvent {
        @NotNull
        private final String errorMessage;

        @NotNull
        public final String getErrorMessage() {
            return this.errorMessage;
        }


        public Error(@NotNull String errorMessage) {
            super(null);
            Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Combines an unvalidated int type, a required payload string and an optional chat; a null
     * chat is allowed, and only a null payload throws.
     */
    public static final class PayloadEvent extends ChatEvent {
        @Nullable
        private final Chats chat;
        @NotNull
        private final String payload;
        private final int type;

        @Nullable
        public final Chats getChat() {
            return this.chat;
        }

        @NotNull
        public final String getPayload() {
            return this.payload;
        }

        public final int getType() {
            return this.type;
        }


        /**
         * The argument order is (type, payload, chat), while the fields are declared in a
         * different order.
         */
        public PayloadEvent(int type, @NotNull String payload, @Nullable Chats chat) {
            super(null);
            Intrinsics.checkNotNullParameter(payload, "payload");
            this.type = type;
            this.payload = payload;
            this.chat = chat;
        }
    }

    public static final class DraftChat extends ChatEvent {

        private int state;

        @Nullable
        public final String getTitle() {

            return this.title;
        }

        @Nullable
        private String title;

        @Nullable
        public final String getDraft() {
            return this.draft;
        }

        @Nullable
        private String draft;

        public final int getState() {
            return this.state;
        }


        /**
         * Protected on a final class, so instances can be created only by code in the app.chat
         * package.
         */
        protected DraftChat() {
            super(null);

        }
    }

    /**
     * Carries a StringPair, which must be non-null at construction.
     */
    public static final class OpenPostViaDeepLink extends ChatEvent {
        @NotNull
        private final StringPair openPostViaDeepLink;

        @NotNull
        public final StringPair getOpenPostViaDeepLink() {
            return this.openPostViaDeepLink;
        }


        public OpenPostViaDeepLink(@NotNull StringPair openPostViaDeepLink) {
            super(null);
            Intrinsics.checkNotNullParameter(openPostViaDeepLink, "openPostViaDeepLink");
            this.openPostViaDeepLink = openPostViaDeepLink;
        }
    }

    /**
     * Carries only a ListEdge direction; Swipe adds an animate flag to the same direction.
     */
    public static final class Scroll extends ChatEvent {
        @NotNull
        private final ListEdge direction;

        @NotNull
        public final ListEdge getDirection() {
            return this.direction;
        }


        /**
         * ListEdge is resolved from this package, and a null value is rejected.
         */
        public Scroll(@NotNull ListEdge direction) {
            super(null);
            Intrinsics.checkNotNullParameter(direction, "direction");
            this.direction = direction;
        }
    }

    /**
     * Text and Query below both wrap one nullable String and are distinguished only by their
     * class.
     */
    public static final class Text extends ChatEvent {
        @Nullable
        private final String text;

        @Nullable
        public final String getText() {
            return this.text;
        }


        public Text(@Nullable String text) {
            super(null);
            this.text = text;
        }
    }

    public static final class Query extends ChatEvent {
        @Nullable
        private final String query;

        @Nullable
        public final String getQuery() {
            return this.query;
        }

        public Query(@Nullable String query) {
            super(null);
            this.query = query;
        }
    }

    /**
     * Both the chat and the text may be null, so any mix of present and absent values can reach
     * consumers.
     */
    public static final class ChatWithText extends ChatEvent {
        @Nullable
        private final Chats chat;
        @Nullable
        private final String text;

        @Nullable
        public final Chats getChat() {
            return this.chat;
        }

        @Nullable
        public final String getText() {
            return this.text;
        }

        public ChatWithText(@Nullable Chats chat, @Nullable String text) {
            super(null);
            this.chat = chat;
            this.text = text;
        }
    }

    /**
     * Wraps a required UrlInfo, exposed through getStartBrowserActivity.
     */
    public static final class OpenBrowser extends ChatEvent {

        @NotNull
        private final UrlInfo startBrowserActivity;

        @NotNull
        public final UrlInfo getStartBrowserActivity() {
            return this.startBrowserActivity;
        }


        public OpenBrowser(@NotNull UrlInfo startBrowserActivity) {
            super(null);
            Intrinsics.checkNotNullParameter(startBrowserActivity, "startBrowserActivity");
            this.startBrowserActivity = startBrowserActivity;
        }
    }

    /**
     * The constructor takes (first, second, list), while the fields are declared list first; first
     * and second are both nullable Strings, so passing them in the wrong order still compiles.
     */
    public static final class ThreeFields extends ChatEvent {
        @Nullable
        private final List<Chats> list;
        @Nullable
        private final String first;
        @Nullable
        private final String second;

        @Nullable
        public final List<Chats> getList() {
            return this.list;
        }

        @Nullable
        public final String getSecond() {
            return this.second;
        }

        @Nullable
        public final String getFirst() {
            return this.first;
        }


        public ThreeFields(@Nullable String first, @Nullable String second, @Nullable List<Chats> list) {

            super(null);
            this.first = first;
            this.second = second;
            this.list = list;
        }
    }

    /**
     * Two nullable Strings in (first, second) order; getters return them exactly as passed, nulls
     * included.
     */
    public static final class PairEvent extends ChatEvent {
        @Nullable
        private final String first;
        @Nullable
        private final String second;

        @Nullable
        public final String getSecond() {
            return this.second;
        }

        @Nullable
        public final String getFirst() {
            return this.first;
        }


        public PairEvent(@Nullable String first, @Nullable String second) {
            super(null);
            this.first = first;
            this.second = second;
        }
    }

    public static final class Swipe extends ChatEvent {
        private final boolean animate;
        @NotNull
        private final ListEdge direction;

        @NotNull
        public final ListEdge getDirection() {
            return this.direction;
        }

        public final boolean getAnimate() {
            return this.animate;
        }

        /**
         * Only direction is null-checked; animate is a primitive and takes whatever value is
         * passed.
         */
        public Swipe(@NotNull ListEdge direction, boolean animate) {
            super(null);
            Intrinsics.checkNotNullParameter(direction, "direction");
            this.direction = direction;
            this.animate = animate;
        }
    }

    /**
     * Carries a non-null GiphyMediaSelectedEvent for the media that was picked.
     */
    public static final class GiphySelected extends ChatEvent {
        @NotNull
        private final GiphyMediaSelectedEvent giphyMediaSelectedEvent;

        @NotNull
        public final GiphyMediaSelectedEvent getGiphyMediaSelectedEvent() {
            return this.giphyMediaSelectedEvent;
        }


        public GiphySelected(@NotNull GiphyMediaSelectedEvent giphyMediaSelectedEvent) {
            super(null);
            Intrinsics.checkNotNullParameter(giphyMediaSelectedEvent, "giphyMediaSelectedEvent");
            this.giphyMediaSelectedEvent = giphyMediaSelectedEvent;
        }
    }

    /**
     * The last payload-free singleton; its private constructor keeps INSTANCE as the only Done.
     */
    public static final class Done extends ChatEvent {
        @NotNull
        public static final Done INSTANCE = new Done();
        private Done() {
            super(null);
        }
    }


}
