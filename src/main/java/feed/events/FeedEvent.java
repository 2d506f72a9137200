/*
 * Defines the fixed set of events that feed code emits and handles. Each variant carries either no
 * data or one payload. Payload variants compare by value: equals passes the payload to
 * Intrinsics.areEqual, and hashCode returns the payload's own hash, so two events that wrap equal
 * payloads act as one key in sets, maps or comparisons. Payload-free variants are singletons
 * reached through INSTANCE. They keep Object's identity equals. The base constructor is private
 * and the class is sealed, so the nested classes are the only subtypes and an instanceof chain or
 * pattern switch over them can cover every case.
 */
package feed.events;

import android.widget.EditText;

import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.CalrodexInfo;
import com.garrivik.milestone.models.GroupsModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.CreatePostEvent;
import app.events.FetchPostByIdEvent;
import app.events.GiphyMediaSelectedEvent;
import app.events.TogglePostEvent;

/**
 * A sealed class defining various feed events
 */
public abstract sealed class FeedEvent {

    /**
     * Private, so only classes nested in this file can call it. Together with the sealed modifier
     * this keeps the subtype set closed, and a new event kind has to be added as another nested
     * class here.
     */
    private FeedEvent() {
    }

    /**
     * Holds a group that may be null. A null selection is a valid payload, so this constructor
     * does no null check, unlike most constructors below.
     */
    @ExcludeGenerated
    public static final class ShowGroupChangeAlert extends FeedEvent {
        @Nullable
        private final GroupsModel selectedGroup;

        public ShowGroupChangeAlert(@Nullable GroupsModel selectedGroup) {
            this.selectedGroup = selectedGroup;
        }

        @Nullable
        public final GroupsModel getSelectedGroup() {
            return this.selectedGroup;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Same-reference comparison returns true at once, before the type test and field
            // comparison.
            if (this == o) return true;
            // instanceof is false for null, so equals(null) returns false before the cast below
            // can run.
            if (!(o instanceof ShowGroupChangeAlert)) return false;
            ShowGroupChangeAlert other = (ShowGroupChangeAlert) o;
            // areEqual treats two nulls as equal and otherwise calls selectedGroup.equals, so two
            // alerts with null groups are equal, and so are two alerts with equal groups.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.selectedGroup, other.selectedGroup)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final Object $selectedGroup = this.selectedGroup;
            // Null maps to 0, which agrees with equals treating two null selections as equal. For
            // example, new ShowGroupChangeAlert(null).hashCode() is 0 for every such instance.
            return $selectedGroup == null ? 0 : $selectedGroup.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull() public String toString() {
            return "ShowGroupChangeAlertDialog(selectedGroup=" + this.selectedGroup + ")";
        }
    }

    /**
     * Same shape and null rules as ShowGroupChangeAlert, but a separate type. An UpdateGroup never
     * equals a ShowGroupChangeAlert that holds the same group, because equals checks instanceof
     * UpdateGroup first.
     */
    @ExcludeGenerated
    public static final class UpdateGroup extends FeedEvent {
        @Nullable
        private final GroupsModel selectedGroup;

        public UpdateGroup(@Nullable GroupsModel selectedGroup) {
            this.selectedGroup = selectedGroup;
        }

        @Nullable
        public final GroupsModel getSelectedGroup() {
            return this.selectedGroup;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof UpdateGroup)) return false;
            UpdateGroup other = (UpdateGroup) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.selectedGroup, other.selectedGroup)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final Object $selectedGroup = this.selectedGroup;
            return $selectedGroup == null ? 0 : $selectedGroup.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull() public String toString() {
            return "UpdateGroup(selectedGroup=" + this.selectedGroup + ")";
        }
    }

    /**
     * retry
     */
    @ExcludeGenerated
    public static final class Retry extends FeedEvent {
        /**
         * The only Retry object. Because the constructor is private and equals is not overridden,
         * every Retry reference compares equal by identity, and testing against INSTANCE is
         * enough.
         */
        @NotNull
        public static final Retry INSTANCE = new Retry();

        private Retry() {
            super();
        }
    }

    /**
     * Toggle Post Model
     */
    @ExcludeGenerated
    public static final class TogglePostButton extends FeedEvent {
        /**
         * Never null once construction succeeds, which is why hashCode below calls
         * status.hashCode() with no guard.
         */
        private final TogglePostEvent status;

        public TogglePostButton(@NotNull TogglePostEvent status) {
            // Rejects null with an exception at construction, so a missing status fails where the
            // event is built rather than later when it is compared, hashed or printed.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "status");
            this.status = status;
        }

        @org.jetbrains.annotations.NotNull()
        public final TogglePostEvent getStatus() {
            return this.status;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof TogglePostButton)) return false;
            TogglePostButton other = (TogglePostButton) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.status, other.status)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // No null branch, unlike the nullable-group events, because the constructor already
            // refused null.
            return this.status.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "TogglePostButton(status=" + this.status + ")";
        }
    }

    /**
     * Wraps a CreatePostEvent. Two OnCreateNewPost values are equal exactly when the wrapped
     * events are equal by CreatePostEvent.equals, and the hash is that event's hash.
     */
    @ExcludeGenerated
    public static final class OnCreateNewPost extends FeedEvent {
        private final CreatePostEvent createPostEvent;

        public OnCreateNewPost(@NotNull CreatePostEvent createPostEvent) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(createPostEvent, "createPostEvent");
            this.createPostEvent = createPostEvent;
        }

        @org.jetbrains.annotations.NotNull()
        public final CreatePostEvent getCreatePostEvent() {
            return this.createPostEvent;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnCreateNewPost)) return false;
            OnCreateNewPost other = (OnCreateNewPost) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.createPostEvent, other.createPostEvent)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.createPostEvent.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "OnCreateNewPost(createPostEvent=" + this.createPostEvent + ")";
        }
    }

    /**
     * Unlike the other payload events, its field is not final and there is a protected no-argument
     * constructor. The payload can therefore be absent, and the methods below allow for that.
     */
    @ExcludeGenerated
    public static final class ShowKeyboard extends FeedEvent {
        private EditText editText;

        @org.jetbrains.annotations.NotNull()
        public final EditText getEditText() {
            return this.editText;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof ShowKeyboard)) return false;
            ShowKeyboard other = (ShowKeyboard) o;
            // areEqual tolerates a null editText on either side. Two events are equal when both
            // are null or when EditText.equals reports a match.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.editText, other.editText)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final Object $editText = this.editText;
            // Guarded for null because the protected constructor leaves editText unset. A
            // ShowKeyboard built that way hashes to 0.
            return $editText == null ? 0 : $editText.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "ShowKeyboard(editText=" + this.editText + ")";
        }

        /**
         * Leaves editText null. equals, hashCode and toString still work on such an instance
         * because of their null handling, and toString prints editText=null.
         */
        protected ShowKeyboard() {
            super();
        }

        public ShowKeyboard(@NotNull EditText editText) {
            // The public constructor, unlike the protected one, refuses a null EditText.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "editText");
            this.editText = editText;
        }
    }

    /**
     * Wraps a FetchPostByIdEvent that the constructor makes non-null. The hash is taken directly
     * from the wrapped event, and equality follows its equals.
     */
    @ExcludeGenerated
    public static final class OnFetchPost extends FeedEvent {
        private final FetchPostByIdEvent fetchEvent;

        public OnFetchPost(@NotNull FetchPostByIdEvent fetchEvent) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fetchEvent, "fetchEvent");
            this.fetchEvent = fetchEvent;
        }

        @org.jetbrains.annotations.NotNull()
        public final FetchPostByIdEvent getFetchEvent() {
            return this.fetchEvent;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnFetchPost)) return false;
            OnFetchPost other = (OnFetchPost) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.fetchEvent, other.fetchEvent)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.fetchEvent.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "OnFetchPost(fetchEvent=" + this.fetchEvent + ")";
        }
    }

    /**
     * Carries a GiphyMediaSelectedEvent with the same required-payload value rules as the other
     * wrapper events. Null is refused at construction, and equality and hash follow the wrapped
     * event.
     */
    public static final class InitGiphyShare extends FeedEvent {
        private final GiphyMediaSelectedEvent selectEvent;

        public InitGiphyShare(@NotNull GiphyMediaSelectedEvent selectEvent) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selectEvent, "selectEvent");
            this.selectEvent = selectEvent;
        }

        @org.jetbrains.annotations.NotNull()
        public final GiphyMediaSelectedEvent getSelectEvent() {
            return this.selectEvent;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof InitGiphyShare)) return false;
            InitGiphyShare other = (InitGiphyShare) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.selectEvent, other.selectEvent)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.selectEvent.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "InitGiphyShare(selectEvent=" + this.selectEvent + ")";
        }
    }

    /**
     * The payload is required. Equality and hash come from CalrodexInfo's own equals and hashCode.
     */
    @ExcludeGenerated
    public static final class OnCalrodexDetailReceived extends FeedEvent {
        private final CalrodexInfo calrodexInfo;

        public OnCalrodexDetailReceived(@NotNull CalrodexInfo calrodexInfo) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calrodexInfo, "calrodexInfo");
            // Stored only after the null check above passes, so the getter and hashCode can rely
            // on a non-null value.
            this.calrodexInfo = calrodexInfo;
        }

        @org.jetbrains.annotations.NotNull()
        public final CalrodexInfo getCalrodexInfo() {
            return this.calrodexInfo;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnCalrodexDetailReceived)) return false;
            OnCalrodexDetailReceived other = (OnCalrodexDetailReceived) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.calrodexInfo, other.calrodexInfo)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.calrodexInfo.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "OnCalrodexDetailReceived(calrodexInfo=" + this.calrodexInfo + ")";
        }
    }

    /**
     * Payload-free like Retry. equals is Object's identity check, which gives the right answer
     * only because INSTANCE is the sole object the private constructor ever creates.
     */
    @ExcludeGenerated
    public static final class Dismiss extends FeedEvent {
        @NotNull
        public static final Dismiss INSTANCE = new Dismiss();

        private Dismiss() {
            super();
        }
    }

    public static final class OnContentModReceived extends FeedEvent {
        /**
         * Required string payload. Equality is String content equality, which is case-sensitive,
         * so two events carrying identical text are equal even if the strings are separate
         * objects.
         */
        private final String signature;

        public OnContentModReceived(@NotNull String signature) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(signature, "signature");
            this.signature = signature;
        }

        @org.jetbrains.annotations.NotNull()
        public final String getSignature() {
            return this.signature;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnContentModReceived)) return false;
            OnContentModReceived other = (OnContentModReceived) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.signature, other.signature)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // String.hashCode is computed from the characters, which matches the content-based
            // equals above.
            return this.signature.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "OnContentModReceived(signature=" + this.signature + ")";
        }
    }

    /**
     * Wraps a ContentModerationModel. Whether two warnings are equal depends entirely on that
     * model's equals and hashCode.
     */
    public static final class OnContentModWarning extends FeedEvent {
        private final ContentModerationModel model;

        public OnContentModWarning(@NotNull ContentModerationModel model) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "model");
            this.model = model;
        }

        @org.jetbrains.annotations.NotNull()
        public final ContentModerationModel getModel() {
            return this.model;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof OnContentModWarning)) return false;
            OnContentModWarning other = (OnContentModWarning) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.model, other.model)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.model.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "OnContentModWarning(model=" + this.model + ")";
        }
    }

    public static final class DisplayToastMessage extends FeedEvent {
        private final String message;

        /**
         * Only null is rejected. The text itself is not checked or changed here, so whatever
         * string is passed is what getMessage and toString return.
         */
        public DisplayToastMessage(@NotNull String message) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
            this.message = message;
        }

        @org.jetbrains.annotations.NotNull()
        public final String getMessage() {
            return this.message;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof DisplayToastMessage)) return false;
            DisplayToastMessage other = (DisplayToastMessage) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.message, other.message)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.message.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "DisplayToastMessage(message=" + this.message + ")";
        }
    }

    /**
     * Wraps the upload request model. equals and hashCode read the model on each call and cache
     * nothing, so both follow whatever FileUploaderModel reports at the time of the call.
     */
    public static final class UploadAttachments extends FeedEvent {
        private final FileUploaderModel fileUploaderModel;

        public UploadAttachments(@NotNull FileUploaderModel fileUploaderModel) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileUploaderModel, "fileUploaderModel");
            this.fileUploaderModel = fileUploaderModel;
        }

        @org.jetbrains.annotations.NotNull()
        public final FileUploaderModel getFileUploaderModel() {
            return this.fileUploaderModel;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof UploadAttachments)) return false;
            UploadAttachments other = (UploadAttachments) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.fileUploaderModel, other.fileUploaderModel)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.fileUploaderModel.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "UploadAttachments(fileUploaderModel=" + this.fileUploaderModel + ")";
        }
    }

    /**
     * Carries one Post. Two DisplayInFeed events are equal when their posts are equal by
     * Post.equals, and the hash is the post's hash.
     */
    public static final class DisplayInFeed extends FeedEvent {
        private final Post post;

        public DisplayInFeed(@NotNull Post post) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(post, "post");
            this.post = post;
        }

        @org.jetbrains.annotations.NotNull()
        public final Post getPost() {
            return this.post;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof DisplayInFeed)) return false;
            DisplayInFeed other = (DisplayInFeed) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.post, other.post)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return this.post.hashCode();
        }

        @Override
        @org.jetbrains.annotations.NotNull()
        public String toString() {
            return "DisplayInFeed(post=" + this.post + ")";
        }
    }

    /**
     * Singleton with no payload. It is a separate type from Retry, so a Refresh never equals a
     * Retry; callers match it with instanceof Refresh or by comparing to INSTANCE.
     */
    public static final class Refresh extends FeedEvent {
        @NotNull
        public static final Refresh INSTANCE = new Refresh();

        private Refresh() {
            super();
        }
    }

    /**
     * Another payload-free singleton. Cancel, Dismiss and Back are distinct types, so none of them
     * equals another even though all carry no data.
     */
    public static final class Cancel extends FeedEvent {
        @NotNull
        public static final Cancel INSTANCE = new Cancel();

        private Cancel() {
            super();
        }
    }

    /**
     * Same singleton pattern: the private constructor runs once for INSTANCE, which makes Object's
     * identity equals a correct test for Back.
     */
    @ExcludeGenerated
    public static final class Back extends FeedEvent {
        @NotNull
        public static final Back INSTANCE = new Back();

        private Back() {
            super();
        }
    }
}
