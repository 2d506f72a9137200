/*
 * Holds the events that carry comments, posts, links, uploads and list positions as one abstract
 * base type with nested final variants, so a receiver tells them apart with instanceof and reads
 * each payload through the variant's getters. Six variants carry no data and exist as a single
 * shared INSTANCE each. The rest keep one to four final fields, assigned once in the constructor
 * and never reassigned. Each data variant defines equals, hashCode and toString over all its
 * fields in declaration order, so two events built from equal payloads compare equal and hash
 * alike. Events hold no mutable fields of their own, and no method depends on another being called
 * first.
 */
package feed.detail;

import app.events.ActionGetCallInfoEvent;
import app.events.ActionSetCallInfo;
import app.events.CreateLikeEvent;
import app.events.DeletePostEvent;
import app.events.ListPopupWindowDismissEvent;
import app.events.GetCommentListEvent;
import app.events.GiphyMediaSelectedEvent;
import app.events.IdMessageEvent;
import app.events.PinUnpinEvent;
import app.events.PostEditEvent;
import app.events.SpamTypesResult;
import app.events.SponsoredDataEvent;
import app.events.UrlInfo;
import event.ReloadPostEvent;
import event.TranslateSuccessEvent;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;
import com.garrivik.milestone.utils.uploadProgress.ShowRetryUploadPost;

import java.util.Date;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares no fields and no abstract methods, so a variant is recognised only by its concrete
 * class. Code that branches over the variants must be extended by hand when one is added, since
 * nothing in this type flags a missing branch.
 */
@ExcludeGenerated
public abstract class CommentEvent {
   /**
    * Kept private so that no code outside this class body can call the no-argument form; the only
    * constructor visible elsewhere is the marker-taking one below.
    */
   private CommentEvent() {
   }

   /**
    * Ignores its argument and only delegates to the private constructor. Each nested variant
    * passes null, and because nothing is stored, the marker value never affects the event.
    */
   public CommentEvent(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }

   /**
    * A data-less variant: it declares no fields and does not override equals, hashCode or
    * toString. Comparisons therefore fall back to object identity, and toString prints the class
    * name with an identity hash rather than a field list. The constructor is private and the
    * static block creates one object, so comparing with == against INSTANCE gives the same answer
    * as instanceof.
    */
   @ExcludeGenerated
   public static final class ClosePopupEvent extends CommentEvent {
      /**
       * Set once when the class is initialised and never reassigned; receivers should use this
       * reference rather than build another instance.
       */
      @NotNull
      public static final CommentEvent.ClosePopupEvent INSTANCE;

      private ClosePopupEvent() {
         super(null);
      }

      static {
         // Runs once, at class initialisation, which makes this the only instance normally
         // reachable; the same pattern repeats for every data-less variant below.
         CommentEvent.ClosePopupEvent instance = new CommentEvent.ClosePopupEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Another data-less singleton with the same identity-based equality as ClosePopupEvent. It
    * differs from that variant only by type, so a handler must check for each class separately.
    */
   @ExcludeGenerated
   public static final class ClearEvent extends CommentEvent {
      @NotNull
      public static final CommentEvent.ClearEvent INSTANCE;

      private ClearEvent() {
         super(null);
      }

      static {
         CommentEvent.ClearEvent instance = new CommentEvent.ClearEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Carries a comment creation request together with two independent flags and an optional
    * timestamp. All four take part in equality, so two requests that differ only in isEditMode or
    * isForReview are distinct events.
    */
   @ExcludeGenerated
   public static final class CreateLocalComment extends CommentEvent {
      @NotNull
      private final CommentCreateRequest commentCreateRequest;
      /**
       * The two flags are independent booleans; nothing here stops both from being true at once.
       */
      private final boolean isEditMode;
      private final boolean isForReview;
      /**
       * May be null. Equality goes through Date.equals, which compares the millisecond value, and
       * a null here matches only another null. Date is mutable, so changing the object after the
       * event is built also changes this event's hash.
       */
      @Nullable
      private final Date createdTime;

      /**
       * Stores all four arguments as given, with no null checks or copies. A null request passed
       * despite the annotation fails only later, when hashCode dereferences it.
       */
      public CreateLocalComment(@NotNull CommentCreateRequest commentCreateRequest, boolean isEditMode, boolean isForReview, @Nullable Date createdTime) {
         super(null);
         this.commentCreateRequest = commentCreateRequest;
         this.isEditMode = isEditMode;
         this.isForReview = isForReview;
         this.createdTime = createdTime;
      }

      @NotNull
      public final CommentCreateRequest getCommentCreateRequest() {
         return this.commentCreateRequest;
      }

      @Nullable
      public final Date getCreatedTime() {
         return this.createdTime;
      }

      public final boolean isEditMode() {
         return this.isEditMode;
      }

      public final boolean isForReview() {
         return this.isForReview;
      }

      /**
       * Checks fields in declaration order and stops at the first mismatch. The class is final, so
       * instanceof accepts only another CreateLocalComment, and a null argument fails that test
       * and returns false. Intrinsics.areEqual treats two nulls as equal and otherwise calls
       * equals on the first value.
       */
      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.CreateLocalComment)) {
            return false;
         } else {
            CommentEvent.CreateLocalComment that = (CommentEvent.CreateLocalComment)other;
            if (!Intrinsics.areEqual(this.commentCreateRequest, that.commentCreateRequest)) {
               return false;
            } else if (this.isEditMode != that.isEditMode) {
               return false;
            } else if (this.isForReview != that.isForReview) {
               return false;
            } else {
               return Intrinsics.areEqual(this.createdTime, that.createdTime);
            }
         }
      }

      /**
       * Folds the fields with multiplier 31; each boolean counts as 1 or 0, and a null timestamp
       * counts as 0. Example: a request hashing to 2, isEditMode true, isForReview false and no
       * timestamp gives 2*31 = 62, then (62+1)*31 = 1953, then (1953+0)*31 = 60543, plus 0 =
       * 60543. Overflow wraps silently in int arithmetic.
       */
      @Override
      public int hashCode() {
         int result = this.commentCreateRequest.hashCode() * 31;
         int editModeHash = this.isEditMode ? 1 : 0;
         result = (result + editModeHash) * 31;
         int forReviewHash = this.isForReview ? 1 : 0;
         result = (result + forReviewHash) * 31;
         Date createdTime = this.createdTime;
         return result + (createdTime == null ? 0 : createdTime.hashCode());
      }

      /**
       * Builds a field-by-field description in declaration order. A missing timestamp prints as
       * createdTime=null, and the request and date appear through their own toString.
       */
      @Override
      @NotNull
      public String toString() {
         CommentCreateRequest commentCreateRequest = this.commentCreateRequest;
         boolean isEditMode = this.isEditMode;
         boolean isForReview = this.isForReview;
         Date createdTime = this.createdTime;
         return "CreateLocalComment(commentCreateRequest=" + commentCreateRequest + ", isEditMode=" + isEditMode + ", isForReview=" + isForReview + ", createdTime=" + createdTime + ")";
      }
   }

   /**
    * The ListPopupWindowDismissEvent is held only for equals, hashCode and toString. No getter exposes it, so a
    * handler can read nothing from it beyond the event's type.
    */
   @ExcludeGenerated
   public static final class DismissMentionsPopUpWindow extends CommentEvent {
      @NotNull
      private final ListPopupWindowDismissEvent listPopupWindowDismissEvent;

      public DismissMentionsPopUpWindow(@NotNull ListPopupWindowDismissEvent listPopupWindowDismissEvent) {
         super(null);
         this.listPopupWindowDismissEvent = listPopupWindowDismissEvent;
      }

      /**
       * Two dismiss events are equal exactly when their wrapped objects are equal under
       * ListPopupWindowDismissEvent.equals, so whether repeated dismissals count as duplicates
       * depends entirely on that type.
       */
      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.DismissMentionsPopUpWindow)) {
            return false;
         } else {
            CommentEvent.DismissMentionsPopUpWindow that = (CommentEvent.DismissMentionsPopUpWindow)other;
            return Intrinsics.areEqual(this.listPopupWindowDismissEvent, that.listPopupWindowDismissEvent);
         }
      }

      /**
       * Returns the wrapped object's hash unchanged. A null passed to the constructor despite the
       * annotation surfaces here as a NullPointerException rather than at construction.
       */
      @Override
      public int hashCode() {
         return this.listPopupWindowDismissEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         ListPopupWindowDismissEvent listPopupWindowDismissEvent = this.listPopupWindowDismissEvent;
         return "DismissMentionsPopUpWindow(listPopupWindowDismissEvent=" + listPopupWindowDismissEvent + ")";
      }
   }

   /**
    * Wraps one non-null message string. The text is stored exactly as given with no length or
    * content check, and equality is plain String content comparison.
    */
   @ExcludeGenerated
   public static final class DisplayToastMessage extends CommentEvent {
      @NotNull
      private final String message;

      public DisplayToastMessage(@NotNull String message) {
         super(null);
         this.message = message;
      }

      @NotNull
      public final String getMessage() {
         return this.message;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.DisplayToastMessage)) {
            return false;
         } else {
            CommentEvent.DisplayToastMessage that = (CommentEvent.DisplayToastMessage)other;
            return Intrinsics.areEqual(this.message, that.message);
         }
      }

      @Override
      public int hashCode() {
         return this.message.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String message = this.message;
         return "DisplayToastMessage(message=" + message + ")";
      }
   }

   /**
    * Pairs a Comment with an isForReview flag. Unlike CreateLocalComment it has no edit-mode flag
    * or timestamp, and both fields must match for two events to be equal.
    */
   @ExcludeGenerated
   public static final class EditCommentOnUi extends CommentEvent {
      @NotNull
      private final Comment comment;
      private final boolean isForReview;

      public EditCommentOnUi(@NotNull Comment comment, boolean isForReview) {
         super(null);
         this.comment = comment;
         this.isForReview = isForReview;
      }

      @NotNull
      public final Comment getComment() {
         return this.comment;
      }

      public final boolean isForReview() {
         return this.isForReview;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.EditCommentOnUi)) {
            return false;
         } else {
            CommentEvent.EditCommentOnUi that = (CommentEvent.EditCommentOnUi)other;
            if (!Intrinsics.areEqual(this.comment, that.comment)) {
               return false;
            } else {
               return this.isForReview == that.isForReview;
            }
         }
      }

      /**
       * Example: a comment hashing to 10 with isForReview true gives 10*31 + 1 = 311; with false
       * it gives 310, so the flag alone separates the two hashes.
       */
      @Override
      public int hashCode() {
         int result = this.comment.hashCode() * 31;
         int forReviewHash = this.isForReview ? 1 : 0;
         return result + forReviewHash;
      }

      @Override
      @NotNull
      public String toString() {
         Comment comment = this.comment;
         boolean isForReview = this.isForReview;
         return "EditCommentOnUi(comment=" + comment + ", isForReview=" + isForReview + ")";
      }
   }

   /**
    * One of only two single-field variants whose field is nullable, the other being
    * OnFetchPostError. GroupData(null) is a legal event and equals any other GroupData(null).
    */
   @ExcludeGenerated
   public static final class GroupData extends CommentEvent {
      @Nullable
      private final Groups groups;

      public GroupData(@Nullable Groups groups) {
         super(null);
         this.groups = groups;
      }

      @Nullable
      public final Groups getGroups() {
         return this.groups;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.GroupData)) {
            return false;
         } else {
            CommentEvent.GroupData that = (CommentEvent.GroupData)other;
            return Intrinsics.areEqual(this.groups, that.groups);
         }
      }

      /**
       * A null groups hashes to 0, which matches the areEqual rule that two nulls are equal;
       * otherwise Groups.hashCode is used directly.
       */
      @Override
      public int hashCode() {
         Groups groups = this.groups;
         int hash;
         if (groups == null) {
            hash = 0;
         } else {
            hash = groups.hashCode();
         }

         return hash;
      }

      @Override
      @NotNull
      public String toString() {
         // When groups is absent this prints groups=null rather than omitting the field.
         Groups groups = this.groups;
         return "GroupData(groups=" + groups + ")";
      }
   }

   /**
    * Holds one URL string exactly as given. Nothing here parses, trims or validates it, so any
    * checks belong to the code that builds or handles the event.
    */
   @ExcludeGenerated
   public static final class LoadChromeCustomTab extends CommentEvent {
      @NotNull
      private final String url;

      public LoadChromeCustomTab(@NotNull String url) {
         super(null);
         this.url = url;
      }

      @NotNull
      public final String getUrl() {
         return this.url;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.LoadChromeCustomTab)) {
            return false;
         } else {
            CommentEvent.LoadChromeCustomTab that = (CommentEvent.LoadChromeCustomTab)other;
            return Intrinsics.areEqual(this.url, that.url);
         }
      }

      @Override
      public int hashCode() {
         // Equal URL text always gives equal hashes, because String.hashCode depends only on the
         // characters.
         return this.url.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String url = this.url;
         return "LoadChromeCustomTab(url=" + url + ")";
      }
   }

   /**
    * Bundles a URL with two strings named appName and appId, compared in that order. Its fields,
    * checks and hashing match LoadWebActivity exactly, yet the two never compare equal to each
    * other, because each equals accepts only its own final class.
    */
   @ExcludeGenerated
   public static final class LoadThirdPartWebActivity extends CommentEvent {
      @NotNull
      private final String url;
      @NotNull
      private final String appName;
      @NotNull
      private final String appId;

      public LoadThirdPartWebActivity(@NotNull String url, @NotNull String appName, @NotNull String appId) {
         super(null);
         this.url = url;
         this.appName = appName;
         this.appId = appId;
      }

      @NotNull
      public final String getAppId() {
         return this.appId;
      }

      @NotNull
      public final String getAppName() {
         return this.appName;
      }

      @NotNull
      public final String getUrl() {
         return this.url;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.LoadThirdPartWebActivity)) {
            return false;
         } else {
            CommentEvent.LoadThirdPartWebActivity that = (CommentEvent.LoadThirdPartWebActivity)other;
            if (!Intrinsics.areEqual(this.url, that.url)) {
               return false;
            } else if (!Intrinsics.areEqual(this.appName, that.appName)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.appId, that.appId);
            }
         }
      }

      /**
       * Example with field hashes 1, 2 and 3 for url, appName and appId: (1*31 + 2)*31 + 3 = 33*31
       * + 3 = 1026. Swapping appName and appId gives (31+3)*31 + 2 = 1056, so field order matters.
       */
      @Override
      public int hashCode() {
         return (this.url.hashCode() * 31 + this.appName.hashCode()) * 31 + this.appId.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String url = this.url;
         String appName = this.appName;
         String appId = this.appId;
         return "LoadThirdPartWebActivity(url=" + url + ", appName=" + appName + ", appId=" + appId + ")";
      }
   }

   /**
    * Same three-string shape as LoadThirdPartWebActivity; a handler that treats both alike still
    * needs one instanceof check per class.
    */
   @ExcludeGenerated
   public static final class LoadWebActivity extends CommentEvent {
      @NotNull
      private final String url;
      @NotNull
      private final String appName;
      @NotNull
      private final String appId;

      public LoadWebActivity(@NotNull String url, @NotNull String appName, @NotNull String appId) {
         super(null);
         this.url = url;
         this.appName = appName;
         this.appId = appId;
      }

      @NotNull
      public final String getAppId() {
         return this.appId;
      }

      @NotNull
      public final String getAppName() {
         return this.appName;
      }

      @NotNull
      public final String getUrl() {
         return this.url;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.LoadWebActivity)) {
            return false;
         } else {
            CommentEvent.LoadWebActivity that = (CommentEvent.LoadWebActivity)other;
            if (!Intrinsics.areEqual(this.url, that.url)) {
               return false;
            } else if (!Intrinsics.areEqual(this.appName, that.appName)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.appId, that.appId);
            }
         }
      }

      @Override
      public int hashCode() {
         // Uses the same formula as LoadThirdPartWebActivity, so equal field values give equal
         // hashes across the two types even though equals keeps them apart; hash-based collections
         // still separate them through equals.
         return (this.url.hashCode() * 31 + this.appName.hashCode()) * 31 + this.appId.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String url = this.url;
         String appName = this.appName;
         String appId = this.appId;
         return "LoadWebActivity(url=" + url + ", appName=" + appName + ", appId=" + appId + ")";
      }
   }

   /**
    * A data-less singleton like ClosePopupEvent. It carries nothing, so a handler can recognise it
    * only by identity or type.
    */
   @ExcludeGenerated
   public static final class NoneEvent extends CommentEvent {
      @NotNull
      public static final CommentEvent.NoneEvent INSTANCE;

      private NoneEvent() {
         super(null);
      }

      static {
         CommentEvent.NoneEvent instance = new CommentEvent.NoneEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Wraps one CommentCreateResponse; equality and hash delegate entirely to that response's own
    * equals and hashCode.
    */
   @ExcludeGenerated
   public static final class OnAddComment extends CommentEvent {
      @NotNull
      private final CommentCreateResponse commentCreateResponse;

      public OnAddComment(@NotNull CommentCreateResponse commentCreateResponse) {
         super(null);
         this.commentCreateResponse = commentCreateResponse;
      }

      @NotNull
      public final CommentCreateResponse getCommentCreateResponse() {
         return this.commentCreateResponse;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnAddComment)) {
            return false;
         } else {
            CommentEvent.OnAddComment that = (CommentEvent.OnAddComment)other;
            return Intrinsics.areEqual(this.commentCreateResponse, that.commentCreateResponse);
         }
      }

      @Override
      public int hashCode() {
         return this.commentCreateResponse.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         CommentCreateResponse commentCreateResponse = this.commentCreateResponse;
         return "OnAddComment(commentCreateResponse=" + commentCreateResponse + ")";
      }
   }

   /**
    * Carries the Comment that was removed. Equality and hashing delegate to Comment, so two such
    * events are equal only if their Comment objects are equal by that class's rules.
    */
   @ExcludeGenerated
   public static final class OnCommentDeleted extends CommentEvent {
      @NotNull
      private final Comment deletedComment;

      public OnCommentDeleted(@NotNull Comment deletedComment) {
         super(null);
         this.deletedComment = deletedComment;
      }

      @NotNull
      public final Comment getDeletedComment() {
         return this.deletedComment;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnCommentDeleted)) {
            return false;
         } else {
            CommentEvent.OnCommentDeleted that = (CommentEvent.OnCommentDeleted)other;
            return Intrinsics.areEqual(this.deletedComment, that.deletedComment);
         }
      }

      @Override
      public int hashCode() {
         return this.deletedComment.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         Comment deletedComment = this.deletedComment;
         return "OnCommentDeleted(deletedComment=" + deletedComment + ")";
      }
   }

   /**
    * Holds a Post. OnEditPost and OnFetchPost hold the same payload type, but each equals accepts
    * only its own class, so the same Post in two variants gives unequal events that still share a
    * hash.
    */
   @ExcludeGenerated
   public static final class OnCommentEnableDisableForPost extends CommentEvent {
      @NotNull
      private final Post post;

      public OnCommentEnableDisableForPost(@NotNull Post post) {
         super(null);
         this.post = post;
      }

      @NotNull
      public final Post getPost() {
         return this.post;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnCommentEnableDisableForPost)) {
            return false;
         } else {
            CommentEvent.OnCommentEnableDisableForPost that = (CommentEvent.OnCommentEnableDisableForPost)other;
            return Intrinsics.areEqual(this.post, that.post);
         }
      }

      @Override
      public int hashCode() {
         return this.post.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         Post post = this.post;
         return "OnCommentEnableDisableForPost(post=" + post + ")";
      }
   }

   /**
    * Wraps one ContentModerationModel, stored by reference; equality is that model's equals.
    */
   @ExcludeGenerated
   public static final class OnContentModReceived extends CommentEvent {
      @NotNull
      private final ContentModerationModel model;

      public OnContentModReceived(@NotNull ContentModerationModel model) {
         super(null);
         this.model = model;
      }

      @NotNull
      public final ContentModerationModel getModel() {
         return this.model;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnContentModReceived)) {
            return false;
         } else {
            CommentEvent.OnContentModReceived that = (CommentEvent.OnContentModReceived)other;
            return Intrinsics.areEqual(this.model, that.model);
         }
      }

      @Override
      public int hashCode() {
         return this.model.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         ContentModerationModel model = this.model;
         return "OnContentModReceived(model=" + model + ")";
      }
   }

   /**
    * The second of the three variants built on a single Post. It also differs from OnPostEdit,
    * which carries a PostEditEvent rather than a Post.
    */
   @ExcludeGenerated
   public static final class OnEditPost extends CommentEvent {
      @NotNull
      private final Post post;

      public OnEditPost(@NotNull Post post) {
         super(null);
         this.post = post;
      }

      @NotNull
      public final Post getPost() {
         return this.post;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnEditPost)) {
            return false;
         } else {
            CommentEvent.OnEditPost that = (CommentEvent.OnEditPost)other;
            return Intrinsics.areEqual(this.post, that.post);
         }
      }

      @Override
      public int hashCode() {
         return this.post.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         Post post = this.post;
         return "OnEditPost(post=" + post + ")";
      }
   }

   /**
    * Wraps a GetCommentListEvent with no parent id. OnFetchCommentReply carries the same payload
    * type plus a parent id, and the two never compare equal.
    */
   @ExcludeGenerated
   public static final class OnFetchComment extends CommentEvent {
      @NotNull
      private final GetCommentListEvent commentListEvent;

      public OnFetchComment(@NotNull GetCommentListEvent commentListEvent) {
         super(null);
         this.commentListEvent = commentListEvent;
      }

      @NotNull
      public final GetCommentListEvent getCommentListEvent() {
         return this.commentListEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnFetchComment)) {
            return false;
         } else {
            CommentEvent.OnFetchComment that = (CommentEvent.OnFetchComment)other;
            return Intrinsics.areEqual(this.commentListEvent, that.commentListEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.commentListEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         GetCommentListEvent commentListEvent = this.commentListEvent;
         return "OnFetchComment(commentListEvent=" + commentListEvent + ")";
      }
   }

   /**
    * The third variant that holds only a Post; it differs from OnEditPost and
    * OnCommentEnableDisableForPost only in type.
    */
   @ExcludeGenerated
   public static final class OnFetchPost extends CommentEvent {
      @NotNull
      private final Post post;

      public OnFetchPost(@NotNull Post post) {
         super(null);
         this.post = post;
      }

      @NotNull
      public final Post getPost() {
         return this.post;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnFetchPost)) {
            return false;
         } else {
            CommentEvent.OnFetchPost that = (CommentEvent.OnFetchPost)other;
            return Intrinsics.areEqual(this.post, that.post);
         }
      }

      @Override
      public int hashCode() {
         return this.post.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         Post post = this.post;
         return "OnFetchPost(post=" + post + ")";
      }
   }

   /**
    * Holds a message that may be null, so a handler must cope with an error event that has no
    * text. Two errors with no message are equal.
    */
   @ExcludeGenerated
   public static final class OnFetchPostError extends CommentEvent {
      @Nullable
      private final String message;

      public OnFetchPostError(@Nullable String message) {
         super(null);
         this.message = message;
      }

      @Nullable
      public final String getMessage() {
         return this.message;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnFetchPostError)) {
            return false;
         } else {
            CommentEvent.OnFetchPostError that = (CommentEvent.OnFetchPostError)other;
            return Intrinsics.areEqual(this.message, that.message);
         }
      }

      /**
       * A null message hashes to 0; otherwise the String hash is used unchanged.
       */
      @Override
      public int hashCode() {
         String message = this.message;
         int hash;
         if (message == null) {
            hash = 0;
         } else {
            hash = message.hashCode();
         }

         return hash;
      }

      @Override
      @NotNull
      public String toString() {
         // An absent message prints as message=null.
         String message = this.message;
         return "OnFetchPostError(message=" + message + ")";
      }
   }

   /**
    * Stores the result under the field name spamTypesEvent, while the constructor parameter is
    * named getSpamTypesEvent; the getter follows the field name.
    */
   @ExcludeGenerated
   public static final class OnFetchSpamTypes extends CommentEvent {
      @NotNull
      private final SpamTypesResult spamTypesEvent;

      public OnFetchSpamTypes(@NotNull SpamTypesResult getSpamTypesEvent) {
         super(null);
         this.spamTypesEvent = getSpamTypesEvent;
      }

      @NotNull
      public final SpamTypesResult getSpamTypesEvent() {
         return this.spamTypesEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnFetchSpamTypes)) {
            return false;
         } else {
            CommentEvent.OnFetchSpamTypes that = (CommentEvent.OnFetchSpamTypes)other;
            return Intrinsics.areEqual(this.spamTypesEvent, that.spamTypesEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.spamTypesEvent.hashCode();
      }

      /**
       * The label printed here is getSpamTypesEvent=, the constructor parameter's name rather than
       * the field's, so searches through logged output must use that spelling.
       */
      @Override
      @NotNull
      public String toString() {
         SpamTypesResult spamTypesEvent = this.spamTypesEvent;
         return "OnFetchSpamTypes(getSpamTypesEvent=" + spamTypesEvent + ")";
      }
   }

   /**
    * Pairs the list event with a non-null parentCommentId string. Both must match for equality,
    * and the list event is compared first.
    */
   @ExcludeGenerated
   public static final class OnFetchCommentReply extends CommentEvent {
      @NotNull
      private final GetCommentListEvent commentListEvent;
      @NotNull
      private final String parentCommentId;

      public OnFetchCommentReply(@NotNull GetCommentListEvent commentListEvent, @NotNull String parentCommentId) {
         super(null);
         this.commentListEvent = commentListEvent;
         this.parentCommentId = parentCommentId;
      }

      @NotNull
      public final GetCommentListEvent getCommentListEvent() {
         return this.commentListEvent;
      }

      @NotNull
      public final String getParentCommentId() {
         return this.parentCommentId;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnFetchCommentReply)) {
            return false;
         } else {
            CommentEvent.OnFetchCommentReply that = (CommentEvent.OnFetchCommentReply)other;
            if (!Intrinsics.areEqual(this.commentListEvent, that.commentListEvent)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.parentCommentId, that.parentCommentId);
            }
         }
      }

      @Override
      public int hashCode() {
         // Example: a list event hashing to 4 and a parent id hashing to 7 give 4*31 + 7 = 131.
         int listHash = this.commentListEvent.hashCode();
         int parentIdHash = this.parentCommentId.hashCode();
         return listHash * 31 + parentIdHash;
      }

      @Override
      @NotNull
      public String toString() {
         GetCommentListEvent commentListEvent = this.commentListEvent;
         String parentCommentId = this.parentCommentId;
         return "OnFetchCommentReply(commentListEvent=" + commentListEvent + ", parentCommentId=" + parentCommentId + ")";
      }
   }

   /**
    * Wraps one GiphyMediaSelectedEvent and records nothing beyond that object; equality and hash
    * are the payload's.
    */
   @ExcludeGenerated
   public static final class OnGiphyEvent extends CommentEvent {
      @NotNull
      private final GiphyMediaSelectedEvent giphyMediaSelectedEvent;

      public OnGiphyEvent(@NotNull GiphyMediaSelectedEvent giphyMediaSelectedEvent) {
         super(null);
         this.giphyMediaSelectedEvent = giphyMediaSelectedEvent;
      }

      @NotNull
      public final GiphyMediaSelectedEvent getGiphyMediaSelectedEvent() {
         return this.giphyMediaSelectedEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnGiphyEvent)) {
            return false;
         } else {
            CommentEvent.OnGiphyEvent that = (CommentEvent.OnGiphyEvent)other;
            return Intrinsics.areEqual(this.giphyMediaSelectedEvent, that.giphyMediaSelectedEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.giphyMediaSelectedEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         GiphyMediaSelectedEvent giphyMediaSelectedEvent = this.giphyMediaSelectedEvent;
         return "OnGiphyEvent(giphyMediaSelectedEvent=" + giphyMediaSelectedEvent + ")";
      }
   }

   /**
    * Has the same single non-null String shape as DisplayToastMessage, but the two types never
    * compare equal. A handler must treat them as separate cases even when the message text
    * matches.
    */
   @ExcludeGenerated
   public static final class OnLikeCommentDisabled extends CommentEvent {
      @NotNull
      private final String message;

      public OnLikeCommentDisabled(@NotNull String message) {
         super(null);
         this.message = message;
      }

      @NotNull
      public final String getMessage() {
         return this.message;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnLikeCommentDisabled)) {
            return false;
         } else {
            CommentEvent.OnLikeCommentDisabled that = (CommentEvent.OnLikeCommentDisabled)other;
            return Intrinsics.areEqual(this.message, that.message);
         }
      }

      @Override
      public int hashCode() {
         return this.message.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String message = this.message;
         return "OnLikeCommentDisabled(message=" + message + ")";
      }
   }

   /**
    * The field and getter are named nudgeSelectedEvent although the type is SponsoredDataEvent;
    * equality and hash delegate to that object.
    */
   @ExcludeGenerated
   public static final class OnNudgeSelectedEvent extends CommentEvent {
      @NotNull
      private final SponsoredDataEvent nudgeSelectedEvent;

      public OnNudgeSelectedEvent(@NotNull SponsoredDataEvent nudgeSelectedEvent) {
         super(null);
         this.nudgeSelectedEvent = nudgeSelectedEvent;
      }

      @NotNull
      public final SponsoredDataEvent getNudgeSelectedEvent() {
         return this.nudgeSelectedEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnNudgeSelectedEvent)) {
            return false;
         } else {
            CommentEvent.OnNudgeSelectedEvent that = (CommentEvent.OnNudgeSelectedEvent)other;
            return Intrinsics.areEqual(this.nudgeSelectedEvent, that.nudgeSelectedEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.nudgeSelectedEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         SponsoredDataEvent nudgeSelectedEvent = this.nudgeSelectedEvent;
         return "OnNudgeSelectedEvent(nudgeSelectedEvent=" + nudgeSelectedEvent + ")";
      }
   }

   /**
    * Adds nothing to the PinUnpinEvent it wraps; equality and hash are the payload's own.
    */
   @ExcludeGenerated
   public static final class OnPinPost extends CommentEvent {
      @NotNull
      private final PinUnpinEvent pinUnpinEvent;

      public OnPinPost(@NotNull PinUnpinEvent pinUnpinEvent) {
         super(null);
         this.pinUnpinEvent = pinUnpinEvent;
      }

      @NotNull
      public final PinUnpinEvent getPinUnpinEvent() {
         return this.pinUnpinEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnPinPost)) {
            return false;
         } else {
            CommentEvent.OnPinPost that = (CommentEvent.OnPinPost)other;
            return Intrinsics.areEqual(this.pinUnpinEvent, that.pinUnpinEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.pinUnpinEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         PinUnpinEvent pinUnpinEvent = this.pinUnpinEvent;
         return "OnPinPost(pinUnpinEvent=" + pinUnpinEvent + ")";
      }
   }

   /**
    * Carries a DeletePostEvent rather than a Post or Comment, which keeps it apart from
    * OnCommentDeleted both by type and by payload.
    */
   @ExcludeGenerated
   public static final class OnPostDeleted extends CommentEvent {
      @NotNull
      private final DeletePostEvent deletePostEvent;

      public OnPostDeleted(@NotNull DeletePostEvent deletePostEvent) {
         super(null);
         this.deletePostEvent = deletePostEvent;
      }

      @NotNull
      public final DeletePostEvent getDeletePostEvent() {
         return this.deletePostEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnPostDeleted)) {
            return false;
         } else {
            CommentEvent.OnPostDeleted that = (CommentEvent.OnPostDeleted)other;
            return Intrinsics.areEqual(this.deletePostEvent, that.deletePostEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.deletePostEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         DeletePostEvent deletePostEvent = this.deletePostEvent;
         return "OnPostDeleted(deletePostEvent=" + deletePostEvent + ")";
      }
   }

   /**
    * Wraps a PostEditEvent, while the similarly named OnEditPost wraps a Post. The payloads and
    * types differ, so the two are never interchangeable.
    */
   @ExcludeGenerated
   public static final class OnPostEdit extends CommentEvent {
      @NotNull
      private final PostEditEvent postEditEvent;

      public OnPostEdit(@NotNull PostEditEvent postEditEvent) {
         super(null);
         this.postEditEvent = postEditEvent;
      }

      @NotNull
      public final PostEditEvent getPostEditEvent() {
         return this.postEditEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnPostEdit)) {
            return false;
         } else {
            CommentEvent.OnPostEdit that = (CommentEvent.OnPostEdit)other;
            return Intrinsics.areEqual(this.postEditEvent, that.postEditEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.postEditEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         PostEditEvent postEditEvent = this.postEditEvent;
         return "OnPostEdit(postEditEvent=" + postEditEvent + ")";
      }
   }

   /**
    * Wraps a CreateLikeEvent under the name reactPostDetailEvent; the getter follows the field
    * name.
    */
   @ExcludeGenerated
   public static final class OnReactPost extends CommentEvent {
      @NotNull
      private final CreateLikeEvent reactPostDetailEvent;

      public OnReactPost(@NotNull CreateLikeEvent reactPostDetailEvent) {
         super(null);
         this.reactPostDetailEvent = reactPostDetailEvent;
      }

      @NotNull
      public final CreateLikeEvent getReactPostDetailEvent() {
         return this.reactPostDetailEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnReactPost)) {
            return false;
         } else {
            CommentEvent.OnReactPost that = (CommentEvent.OnReactPost)other;
            return Intrinsics.areEqual(this.reactPostDetailEvent, that.reactPostDetailEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.reactPostDetailEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         CreateLikeEvent reactPostDetailEvent = this.reactPostDetailEvent;
         return "OnReactPost(reactPostDetailEvent=" + reactPostDetailEvent + ")";
      }
   }

   /**
    * Unlike the data-less ReloadEvent singleton, this variant carries a ReloadPostEvent and uses
    * value equality, so repeated reloads with equal payloads compare equal.
    */
   @ExcludeGenerated
   public static final class OnReloadPost extends CommentEvent {
      @NotNull
      private final ReloadPostEvent reloadPostEvent;

      public OnReloadPost(@NotNull ReloadPostEvent reloadPostEvent) {
         super(null);
         this.reloadPostEvent = reloadPostEvent;
      }

      @NotNull
      public final ReloadPostEvent getReloadPostEvent() {
         return this.reloadPostEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnReloadPost)) {
            return false;
         } else {
            CommentEvent.OnReloadPost that = (CommentEvent.OnReloadPost)other;
            return Intrinsics.areEqual(this.reloadPostEvent, that.reloadPostEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.reloadPostEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         ReloadPostEvent reloadPostEvent = this.reloadPostEvent;
         return "OnReloadPost(reloadPostEvent=" + reloadPostEvent + ")";
      }
   }

   /**
    * Holds the Comment being reported; as in OnCommentDeleted, equality rests on Comment.equals.
    */
   @ExcludeGenerated
   public static final class OnReportCommentEvent extends CommentEvent {
      @NotNull
      private final Comment reportedComment;

      public OnReportCommentEvent(@NotNull Comment reportedComment) {
         super(null);
         this.reportedComment = reportedComment;
      }

      @NotNull
      public final Comment getReportedComment() {
         return this.reportedComment;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnReportCommentEvent)) {
            return false;
         } else {
            CommentEvent.OnReportCommentEvent that = (CommentEvent.OnReportCommentEvent)other;
            return Intrinsics.areEqual(this.reportedComment, that.reportedComment);
         }
      }

      @Override
      public int hashCode() {
         return this.reportedComment.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         Comment reportedComment = this.reportedComment;
         return "OnReportCommentEvent(reportedComment=" + reportedComment + ")";
      }
   }

   /**
    * Wraps one TranslateSuccessEvent; hash and equality are the payload's.
    */
   @ExcludeGenerated
   public static final class OnTranslateSuccess extends CommentEvent {
      @NotNull
      private final TranslateSuccessEvent translateSuccessEvent;

      public OnTranslateSuccess(@NotNull TranslateSuccessEvent translateSuccessEvent) {
         super(null);
         this.translateSuccessEvent = translateSuccessEvent;
      }

      @NotNull
      public final TranslateSuccessEvent getTranslateSuccessEvent() {
         return this.translateSuccessEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnTranslateSuccess)) {
            return false;
         } else {
            CommentEvent.OnTranslateSuccess that = (CommentEvent.OnTranslateSuccess)other;
            return Intrinsics.areEqual(this.translateSuccessEvent, that.translateSuccessEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.translateSuccessEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         TranslateSuccessEvent translateSuccessEvent = this.translateSuccessEvent;
         return "OnTranslateSuccess(translateSuccessEvent=" + translateSuccessEvent + ")";
      }
   }

   /**
    * One of three sponsored-feed variants, each carrying a different payload type:
    * ActionSetCallInfo here, ActionGetCallInfoEvent in UpdateSponsoredFeedOnActionGet and
    * IdMessageEvent in UpdateSponsoredFeedOnActionFailed.
    */
   @ExcludeGenerated
   public static final class OnUpdateSponsoredFeedOnActionSet extends CommentEvent {
      @NotNull
      private final ActionSetCallInfo actionSetEvent;

      public OnUpdateSponsoredFeedOnActionSet(@NotNull ActionSetCallInfo actionSetEvent) {
         super(null);
         this.actionSetEvent = actionSetEvent;
      }

      @NotNull
      public final ActionSetCallInfo getActionSetEvent() {
         return this.actionSetEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnUpdateSponsoredFeedOnActionSet)) {
            return false;
         } else {
            CommentEvent.OnUpdateSponsoredFeedOnActionSet that = (CommentEvent.OnUpdateSponsoredFeedOnActionSet)other;
            return Intrinsics.areEqual(this.actionSetEvent, that.actionSetEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.actionSetEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         ActionSetCallInfo actionSetEvent = this.actionSetEvent;
         return "OnUpdateSponsoredFeedOnActionSet(actionSetEvent=" + actionSetEvent + ")";
      }
   }

   /**
    * The only variant holding a java.util.List.
    */
   @ExcludeGenerated
   public static final class OnUserList extends CommentEvent {
      @NotNull
      private final List<SpotUser> userList;

      /**
       * Stores the list reference it receives without copying, and the getter returns that same
       * reference, so changes made through either are visible through this event.
       */
      public OnUserList(@NotNull List<SpotUser> userList) {
         super(null);
         this.userList = userList;
      }

      @NotNull
      public final List<SpotUser> getUserList() {
         return this.userList;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OnUserList)) {
            return false;
         } else {
            CommentEvent.OnUserList that = (CommentEvent.OnUserList)other;
            return Intrinsics.areEqual(this.userList, that.userList);
         }
      }

      /**
       * List.hashCode is computed from the elements at call time, so the result changes if the
       * contents change. The same holds for equals, which compares elements in order. Under the
       * List contract an empty list hashes to 1.
       */
      @Override
      public int hashCode() {
         return this.userList.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         // Prints the list through its own toString, so a long list produces a correspondingly
         // long line.
         List<SpotUser> userList = this.userList;
         return "OnUserList(userList=" + userList + ")";
      }
   }

   /**
    * Holds two non-null id strings. The constructor takes postId first and channelId second, while
    * the getters are declared in the other order, so mixing up the arguments still compiles and
    * yields a different event.
    */
   @ExcludeGenerated
   public static final class OpenPostViaDeepLink extends CommentEvent {
      @NotNull
      private final String postId;
      @NotNull
      private final String channelId;

      public OpenPostViaDeepLink(@NotNull String postId, @NotNull String channelId) {
         super(null);
         this.postId = postId;
         this.channelId = channelId;
      }

      @NotNull
      public final String getChannelId() {
         return this.channelId;
      }

      @NotNull
      public final String getPostId() {
         return this.postId;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.OpenPostViaDeepLink)) {
            return false;
         } else {
            CommentEvent.OpenPostViaDeepLink that = (CommentEvent.OpenPostViaDeepLink)other;
            if (!Intrinsics.areEqual(this.postId, that.postId)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.channelId, that.channelId);
            }
         }
      }

      /**
       * Example: a postId hashing to 1 and a channelId hashing to 2 give 1*31 + 2 = 33; the same
       * strings swapped give 2*31 + 1 = 63.
       */
      @Override
      public int hashCode() {
         return this.postId.hashCode() * 31 + this.channelId.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String postId = this.postId;
         String channelId = this.channelId;
         return "OpenPostViaDeepLink(postId=" + postId + ", channelId=" + channelId + ")";
      }
   }

   /**
    * A data-less singleton compared by identity; it is a different type from OnReloadPost, which
    * carries a payload.
    */
   @ExcludeGenerated
   public static final class ReloadEvent extends CommentEvent {
      @NotNull
      public static final CommentEvent.ReloadEvent INSTANCE;

      private ReloadEvent() {
         super(null);
      }

      static {
         CommentEvent.ReloadEvent instance = new CommentEvent.ReloadEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Another data-less singleton; in this code it is tied to ClearEvent only by sharing the same
    * pattern.
    */
   @ExcludeGenerated
   public static final class ResetEvent extends CommentEvent {
      @NotNull
      public static final CommentEvent.ResetEvent INSTANCE;

      private ResetEvent() {
         super(null);
      }

      static {
         CommentEvent.ResetEvent instance = new CommentEvent.ResetEvent();
         INSTANCE = instance;
      }
   }

   /**
    * A data-less singleton; the payload-carrying ShowRetryOnPost is a separate type and never
    * equals it.
    */
   @ExcludeGenerated
   public static final class RetryEvent extends CommentEvent {
      @NotNull
      public static final CommentEvent.RetryEvent INSTANCE;

      private RetryEvent() {
         super(null);
      }

      static {
         CommentEvent.RetryEvent instance = new CommentEvent.RetryEvent();
         INSTANCE = instance;
      }
   }

   /**
    * Wraps a ShowRetryUploadPost; equality and hash are the payload's.
    */
   @ExcludeGenerated
   public static final class ShowRetryOnPost extends CommentEvent {
      @NotNull
      private final ShowRetryUploadPost showRetryUploadPost;

      public ShowRetryOnPost(@NotNull ShowRetryUploadPost showRetryUploadPost) {
         super(null);
         this.showRetryUploadPost = showRetryUploadPost;
      }

      @NotNull
      public final ShowRetryUploadPost getShowRetryUploadPost() {
         return this.showRetryUploadPost;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.ShowRetryOnPost)) {
            return false;
         } else {
            CommentEvent.ShowRetryOnPost that = (CommentEvent.ShowRetryOnPost)other;
            return Intrinsics.areEqual(this.showRetryUploadPost, that.showRetryUploadPost);
         }
      }

      @Override
      public int hashCode() {
         return this.showRetryUploadPost.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         ShowRetryUploadPost showRetryUploadPost = this.showRetryUploadPost;
         return "ShowRetryOnPost(showRetryUploadPost=" + showRetryUploadPost + ")";
      }
   }

   /**
    * The field and getter are named startBrowserActivity but hold a UrlInfo value; equality and
    * hash delegate to UrlInfo.
    */
   @ExcludeGenerated
   public static final class StartBrowser extends CommentEvent {
      @NotNull
      private final UrlInfo startBrowserActivity;

      public StartBrowser(@NotNull UrlInfo startBrowserActivity) {
         super(null);
         this.startBrowserActivity = startBrowserActivity;
      }

      @NotNull
      public final UrlInfo getStartBrowserActivity() {
         return this.startBrowserActivity;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.StartBrowser)) {
            return false;
         } else {
            CommentEvent.StartBrowser that = (CommentEvent.StartBrowser)other;
            return Intrinsics.areEqual(this.startBrowserActivity, that.startBrowserActivity);
         }
      }

      @Override
      public int hashCode() {
         return this.startBrowserActivity.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         UrlInfo startBrowserActivity = this.startBrowserActivity;
         return "StartBrowser(startBrowserActivity=" + startBrowserActivity + ")";
      }
   }

   /**
    * Holds two non-null URL strings, the video first and the thumbnail second, in the constructor,
    * equals and hashCode alike.
    */
   @ExcludeGenerated
   public static final class StartVideoPlayer extends CommentEvent {
      @NotNull
      private final String videoUrl;
      @NotNull
      private final String thumbnailUrl;

      public StartVideoPlayer(@NotNull String videoUrl, @NotNull String thumbnailUrl) {
         super(null);
         this.videoUrl = videoUrl;
         this.thumbnailUrl = thumbnailUrl;
      }

      @NotNull
      public final String getThumbnailUrl() {
         return this.thumbnailUrl;
      }

      @NotNull
      public final String getVideoUrl() {
         return this.videoUrl;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.StartVideoPlayer)) {
            return false;
         } else {
            CommentEvent.StartVideoPlayer that = (CommentEvent.StartVideoPlayer)other;
            if (!Intrinsics.areEqual(this.videoUrl, that.videoUrl)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.thumbnailUrl, that.thumbnailUrl);
            }
         }
      }

      /**
       * Example: a video URL hashing to 3 and a thumbnail URL hashing to 5 give 3*31 + 5 = 98.
       */
      @Override
      public int hashCode() {
         return this.videoUrl.hashCode() * 31 + this.thumbnailUrl.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         String videoUrl = this.videoUrl;
         String thumbnailUrl = this.thumbnailUrl;
         return "StartVideoPlayer(videoUrl=" + videoUrl + ", thumbnailUrl=" + thumbnailUrl + ")";
      }
   }

   /**
    * Addresses an item by an int position and carries a payload string and an optional Comment. No
    * range check is made, so a negative or too-large position is accepted here and must be handled
    * by whoever applies it.
    */
   @ExcludeGenerated
   public static final class UpdateCommentAtIndex extends CommentEvent {
      private final int position;
      @NotNull
      private final String payload;
      /**
       * May be null; a null comment equals only another null and hashes as 0.
       */
      @Nullable
      private final Comment comment;

      /**
       * Stores its three arguments as given. The payload must be non-null, while the comment may
       * be left as null.
       */
      public UpdateCommentAtIndex(int position, @NotNull String payload, @Nullable Comment comment) {
         super(null);
         this.position = position;
         this.payload = payload;
         this.comment = comment;
      }

      @Nullable
      public final Comment getComment() {
         return this.comment;
      }

      @NotNull
      public final String getPayload() {
         return this.payload;
      }

      public final int getPosition() {
         return this.position;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.UpdateCommentAtIndex)) {
            return false;
         } else {
            CommentEvent.UpdateCommentAtIndex that = (CommentEvent.UpdateCommentAtIndex)other;
            if (this.position != that.position) {
               return false;
            } else if (!Intrinsics.areEqual(this.payload, that.payload)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.comment, that.comment);
            }
         }
      }

      /**
       * Integer.hashCode returns the int itself. Example: position 2, a payload hashing to 5 and
       * no comment give (2*31 + 5)*31 = 67*31 = 2077, plus 0 = 2077.
       */
      @Override
      public int hashCode() {
         int result = Integer.hashCode(this.position);
         int payloadHash = this.payload.hashCode();
         result = (result * 31 + payloadHash) * 31;
         Comment comment = this.comment;
         int commentHash;
         if (comment == null) {
            commentHash = 0;
         } else {
            commentHash = comment.hashCode();
         }

         return result + commentHash;
      }

      @Override
      @NotNull
      public String toString() {
         int position = this.position;
         String payload = this.payload;
         Comment comment = this.comment;
         return "UpdateCommentAtIndex(position=" + position + ", payload=" + payload + ", comment=" + comment + ")";
      }
   }

   /**
    * Addresses a reply inside a comment by two int positions, comment first and reply second, and
    * carries a payload string and an optional Comment. Neither position is range-checked here.
    */
   @ExcludeGenerated
   public static final class UpdateReplyAtIndex extends CommentEvent {
      private final int commentPosition;
      private final int replyPosition;
      @NotNull
      private final String payload;
      @Nullable
      private final Comment comment;

      /**
       * The arguments run commentPosition, replyPosition, payload, comment. The two ints share a
       * type, so swapping them compiles and yields a different, unequal event.
       */
      public UpdateReplyAtIndex(int commentPosition, int replyPosition, @NotNull String payload, @Nullable Comment comment) {
         super(null);
         this.commentPosition = commentPosition;
         this.replyPosition = replyPosition;
         this.payload = payload;
         this.comment = comment;
      }

      @Nullable
      public final Comment getComment() {
         return this.comment;
      }

      public final int getCommentPosition() {
         return this.commentPosition;
      }

      @NotNull
      public final String getPayload() {
         return this.payload;
      }

      public final int getReplyPosition() {
         return this.replyPosition;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.UpdateReplyAtIndex)) {
            return false;
         } else {
            CommentEvent.UpdateReplyAtIndex that = (CommentEvent.UpdateReplyAtIndex)other;
            // Compares the two int positions before the payload and the comment, so events with
            // swapped positions are unequal even when everything else matches.
            if (this.commentPosition != that.commentPosition) {
               return false;
            } else if (this.replyPosition != that.replyPosition) {
               return false;
            } else if (!Intrinsics.areEqual(this.payload, that.payload)) {
               return false;
            } else {
               return Intrinsics.areEqual(this.comment, that.comment);
            }
         }
      }

      /**
       * The local partHash is reused, first for the reply position and then for the payload.
       * Example: commentPosition 1, replyPosition 2, a payload hashing to 3 and no comment give
       * (1*31 + 2)*31 = 1023, then (1023 + 3)*31 = 31806, plus 0 = 31806.
       */
      @Override
      public int hashCode() {
         int result = Integer.hashCode(this.commentPosition);
         int partHash = Integer.hashCode(this.replyPosition);
         result = (result * 31 + partHash) * 31;
         partHash = this.payload.hashCode();
         result = (result + partHash) * 31;
         Comment comment = this.comment;
         int commentHash;
         if (comment == null) {
            commentHash = 0;
         } else {
            commentHash = comment.hashCode();
         }

         return result + commentHash;
      }

      @Override
      @NotNull
      public String toString() {
         int commentPosition = this.commentPosition;
         int replyPosition = this.replyPosition;
         String payload = this.payload;
         Comment comment = this.comment;
         // Prints all four fields in declaration order; a missing comment appears as comment=null.
         return "UpdateReplyAtIndex(commentPosition=" + commentPosition + ", replyPosition=" + replyPosition + ", payload=" + payload + ", comment=" + comment + ")";
      }
   }

   /**
    * The field named actionSetCallInfoFailed holds an IdMessageEvent; equality and hash are that
    * object's.
    */
   @ExcludeGenerated
   public static final class UpdateSponsoredFeedOnActionFailed extends CommentEvent {
      @NotNull
      private final IdMessageEvent actionSetCallInfoFailed;

      public UpdateSponsoredFeedOnActionFailed(@NotNull IdMessageEvent actionSetCallInfoFailed) {
         super(null);
         this.actionSetCallInfoFailed = actionSetCallInfoFailed;
      }

      @NotNull
      public final IdMessageEvent getActionSetCallInfoFailed() {
         return this.actionSetCallInfoFailed;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.UpdateSponsoredFeedOnActionFailed)) {
            return false;
         } else {
            CommentEvent.UpdateSponsoredFeedOnActionFailed that = (CommentEvent.UpdateSponsoredFeedOnActionFailed)other;
            return Intrinsics.areEqual(this.actionSetCallInfoFailed, that.actionSetCallInfoFailed);
         }
      }

      @Override
      public int hashCode() {
         return this.actionSetCallInfoFailed.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         IdMessageEvent actionSetCallInfoFailed = this.actionSetCallInfoFailed;
         return "UpdateSponsoredFeedOnActionFailed(actionSetCallInfoFailed=" + actionSetCallInfoFailed + ")";
      }
   }

   /**
    * Wraps an ActionGetCallInfoEvent. The get, set and failed sponsored variants never compare
    * equal to each other, whatever their payloads.
    */
   @ExcludeGenerated
   public static final class UpdateSponsoredFeedOnActionGet extends CommentEvent {
      @NotNull
      private final ActionGetCallInfoEvent actionGetEvent;

      public UpdateSponsoredFeedOnActionGet(@NotNull ActionGetCallInfoEvent actionGetEvent) {
         super(null);
         this.actionGetEvent = actionGetEvent;
      }

      @NotNull
      public final ActionGetCallInfoEvent getActionGetEvent() {
         return this.actionGetEvent;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.UpdateSponsoredFeedOnActionGet)) {
            return false;
         } else {
            CommentEvent.UpdateSponsoredFeedOnActionGet that = (CommentEvent.UpdateSponsoredFeedOnActionGet)other;
            return Intrinsics.areEqual(this.actionGetEvent, that.actionGetEvent);
         }
      }

      @Override
      public int hashCode() {
         return this.actionGetEvent.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         ActionGetCallInfoEvent actionGetEvent = this.actionGetEvent;
         return "UpdateSponsoredFeedOnActionGet(actionGetEvent=" + actionGetEvent + ")";
      }
   }

   /**
    * Pairs a FileUploaderModel with an isUploadCancelable flag. The flag takes part in equality,
    * so the same model with different flags yields distinct events.
    */
   @ExcludeGenerated
   public static final class UploadFileByService extends CommentEvent {
      @NotNull
      private final FileUploaderModel fileUploaderModel;
      private final boolean isUploadCancelable;

      public UploadFileByService(@NotNull FileUploaderModel fileUploaderModel, boolean isUploadCancelable) {
         super(null);
         this.fileUploaderModel = fileUploaderModel;
         this.isUploadCancelable = isUploadCancelable;
      }

      @NotNull
      public final FileUploaderModel getFileUploaderModel() {
         return this.fileUploaderModel;
      }

      public final boolean isUploadCancelable() {
         return this.isUploadCancelable;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof CommentEvent.UploadFileByService)) {
            return false;
         } else {
            CommentEvent.UploadFileByService that = (CommentEvent.UploadFileByService)other;
            if (!Intrinsics.areEqual(this.fileUploaderModel, that.fileUploaderModel)) {
               return false;
            } else {
               return this.isUploadCancelable == that.isUploadCancelable;
            }
         }
      }

      /**
       * Example: a model hashing to 6 with isUploadCancelable true gives 6*31 + 1 = 187; with
       * false it gives 186.
       */
      @Override
      public int hashCode() {
         int modelHash = this.fileUploaderModel.hashCode();
         int cancelableHash = this.isUploadCancelable ? 1 : 0;
         return modelHash * 31 + cancelableHash;
      }

      @Override
      @NotNull
      public String toString() {
         FileUploaderModel fileUploaderModel = this.fileUploaderModel;
         boolean isUploadCancelable = this.isUploadCancelable;
         return "UploadFileByService(fileUploaderModel=" + fileUploaderModel + ", isUploadCancelable=" + isUploadCancelable + ")";
      }
   }
}
