/*
 * Events for a post-list screen form a closed family: the private constructor lets only the nested
 * subclasses extend PostListEvent, so a handler can branch on a fixed set of types. Each subclass
 * holds one final payload, or an index plus a payload, set once in its constructor and read
 * through a getter. Equality is by value: equals accepts only the same final class and compares
 * fields with Objects.equals, and hashCode is built from the same fields, so events with equal
 * payloads match in sets, maps or duplicate checks. Several toString labels differ from the class
 * names, such as OnLoaderVisibilityChange or ReportFeed.
 */
package app.feed4;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.AttachmentUrlsEvent;
import app.events.EmptyEvent;
import app.events.SearchUserPostResponse;
import app.events.SpamTypesResult;
import app.events.StringPair;
import app.events.UrlInfo;
import app.events.UserPostListCommentUpdate;
import app.report.ReportPostSpam;
import event.ReloadPostEvent;
import event.TranslateSuccessEvent;

public abstract class PostListEvent {
    /**
     * Because it is private, no subclass can exist outside this class, but nested classes may
     * still call it, which every super() below does.
     */
    private PostListEvent() {
    }

    /**
     * Carries a ReloadPostEvent; its toString label is GetPostListToReload, without the Event
     * suffix.
     */
    @ExcludeGenerated
    public static final class GetPostListToReloadEvent extends PostListEvent {

        @NotNull
        private final ReloadPostEvent event;

        /**
         * super() runs the private base constructor; the event reference is stored as passed, with
         * no copy made here.
         */
        public GetPostListToReloadEvent(@NotNull ReloadPostEvent event) {
            super();
            this.event = event;
        }

        @NotNull
        public final ReloadPostEvent getEvent() {
            return this.event;
        }

        @Override
        @NotNull
        public String toString() {
            return "GetPostListToReload(event=" + this.event + ")";
        }

        @Override
        public int hashCode() {
            // The hash delegates to the wrapped event, matching equals. @NotNull is only an
            // annotation, so a null event would be stored and this call would throw
            // NullPointerException, while equals would still work through Objects.equals.
            return this.event.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            // The identity check skips the field comparison when an event is compared with itself.
            if (this == object) {
                return true;
            }
            // instanceof is false for null, so equals(null) returns false with no separate check;
            // because the class is final, this also means the exact same class, which keeps equals
            // symmetric.
            if (!(object instanceof GetPostListToReloadEvent)) {
                return false;
            }
            GetPostListToReloadEvent getPostListToReloadEvent = (GetPostListToReloadEvent) object;
            if (!Objects.equals(this.event, getPostListToReloadEvent.event)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Carries a TranslateSuccessEvent and has the same value semantics as the other wrappers, with
     * the label GetPostList.
     */
    @ExcludeGenerated
    public static final class GetPostListEvent extends PostListEvent {

        @NotNull
        private final TranslateSuccessEvent event;

        public GetPostListEvent(@NotNull TranslateSuccessEvent event) {
            super();
            this.event = event;
        }

        @NotNull
        public final TranslateSuccessEvent getEvent() {
            return this.event;
        }

        @Override
        @NotNull
        public String toString() {
            // Embeds the wrapped event's own toString, so the log line is only as detailed as
            // TranslateSuccessEvent makes it.
            return "GetPostList(event=" + this.event + ")";
        }

        @Override
        public int hashCode() {
            return this.event.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof GetPostListEvent)) {
                return false;
            }
            GetPostListEvent getPostListEvent = (GetPostListEvent) object;
            if (!Objects.equals(this.event, getPostListEvent.event)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Pairs a list index with the Post meant for it; both fields take part in equality and
     * hashing.
     */
    @ExcludeGenerated
    public static final class RefreshContentAtIndexEvent extends PostListEvent {

        /**
         * No range check is made here; the index is stored as given, negative or not.
         */
        private final int index;

        @NotNull
        private final Post post;

        public RefreshContentAtIndexEvent(int index, @NotNull Post post) {
            super();
            this.index = index;
            this.post = post;
        }

        public final int getIndex() {
            return this.index;
        }

        @NotNull
        public final Post getPost() {
            return this.post;
        }

        @Override
        @NotNull
        public String toString() {
            // Produces text such as RefreshContentAtIndex(index=2, post=...), where the post part
            // is the Post's own toString.
            return new StringBuilder().append("RefreshContentAtIndex(index=").append(this.index).append(", post=").append(this.post).append(")").toString();
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the int itself, so index 2 with a post hashing to 100 gives
            // 2 * 31 + 100 = 162; overflow simply wraps, which a hash tolerates.
            int n = Integer.hashCode(this.index);
            return n * 31 + this.post.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof RefreshContentAtIndexEvent)) {
                return false;
            }
            RefreshContentAtIndexEvent refreshContentAtIndexEvent = (RefreshContentAtIndexEvent) object;
            // The primitive index is compared first, so events at different indexes are rejected
            // without calling Post.equals.
            if (this.index != refreshContentAtIndexEvent.index) {
                return false;
            }
            if (!Objects.equals(this.post, refreshContentAtIndexEvent.post)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Pairs an index with a string; the shape matches PostListAdapter.onStringUpdate(position,
     * pString), where "REMOVE" deletes the row and any other string becomes a rebind payload.
     */
    @ExcludeGenerated
    public static final class UpdateContentAtIndexEvent extends PostListEvent {

        private final int index;

        @NotNull
        private final String content;

        public UpdateContentAtIndexEvent(int index, @NotNull String content) {
            super();
            this.index = index;
            this.content = content;
        }

        public final int getIndex() {
            return this.index;
        }

        @NotNull
        public final String getContent() {
            return this.content;
        }

        @Override
        @NotNull
        public String toString() {
            // The label calls the content field pString, so logs show pString= rather than
            // content=.
            return new StringBuilder().append("UpdateContentAtIndex(index=").append(this.index).append(", pString=").append(this.content).append(")").toString();
        }

        @Override
        public int hashCode() {
            int n = Integer.hashCode(this.index);
            // With index 3 the hash is 93 plus the content's String hash, so equal strings at
            // equal indexes always hash alike.
            return n * 31 + this.content.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof UpdateContentAtIndexEvent)) {
                return false;
            }
            UpdateContentAtIndexEvent updateContentAtIndexEvent = (UpdateContentAtIndexEvent) object;
            if (this.index != updateContentAtIndexEvent.index) {
                return false;
            }
            if (!Objects.equals(this.content, updateContentAtIndexEvent.content)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Carries one boolean, read through getShow(); the toString label is OnLoaderVisibilityChange.
     */
    @ExcludeGenerated
    public static final class LoaderVisibilityChangeEvent extends PostListEvent {

        private final boolean show;

        public LoaderVisibilityChangeEvent(boolean show) {
            super();
            this.show = show;
        }

        public final boolean getShow() {
            return this.show;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnLoaderVisibilityChange(show=" + this.show + ")";
        }

        @Override
        public int hashCode() {
            // Only two hash values exist, 1 for true and 0 for false, which is enough because
            // equality depends on this flag alone.
            return this.show ? 1 : 0;
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof LoaderVisibilityChangeEvent)) {
                return false;
            }
            LoaderVisibilityChangeEvent loaderVisibilityChangeEvent = (LoaderVisibilityChangeEvent) object;
            // Equality rests on the flag alone, so any two events with the same show value are
            // equal.
            if (this.show != loaderVisibilityChangeEvent.show) {
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps a SpamTypesResult; equals and hashCode follow it, and the label is OnFetchSpamTypes.
     */
    @ExcludeGenerated
    public static final class FetchSpamTypesEvent extends PostListEvent {

        @NotNull
        private final SpamTypesResult spamTypes;

        public FetchSpamTypesEvent(@NotNull SpamTypesResult spamTypes) {
            super();
            this.spamTypes = spamTypes;
        }

        @NotNull
        public final SpamTypesResult getSpamTypes() {
            return this.spamTypes;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnFetchSpamTypes(spamTypes=" + this.spamTypes + ")";
        }

        @Override
        public int hashCode() {
            return this.spamTypes.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof FetchSpamTypesEvent)) {
                return false;
            }
            FetchSpamTypesEvent fetchSpamTypesEvent = (FetchSpamTypesEvent) object;
            if (!Objects.equals(this.spamTypes, fetchSpamTypesEvent.spamTypes)) {
                return false;
            }
            return true;
        }
    }

    /**
     * The field is named feedSpamReporter while the constructor parameter is reportPostSpam; both
     * refer to the same ReportPostSpam, which getFeedSpamReporter() returns.
     */
    @ExcludeGenerated
    public static final class ReportFeedEvent extends PostListEvent {

        @NotNull
        private final ReportPostSpam feedSpamReporter;

        public ReportFeedEvent(@NotNull ReportPostSpam reportPostSpam) {
            super();
            this.feedSpamReporter = reportPostSpam;
        }

        @NotNull
        public final ReportPostSpam getFeedSpamReporter() {
            return this.feedSpamReporter;
        }

        @Override
        @NotNull
        public String toString() {
            return "ReportFeed(feedSpamReporter=" + this.feedSpamReporter + ")";
        }

        @Override
        public int hashCode() {
            return this.feedSpamReporter.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof ReportFeedEvent)) {
                return false;
            }
            ReportFeedEvent reportFeedEvent = (ReportFeedEvent) object;
            if (!Objects.equals(this.feedSpamReporter, reportFeedEvent.feedSpamReporter)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Holds a UrlInfo in a field named startBrowserActivity; the getter, the label and equality
     * all use that name.
     */
    @ExcludeGenerated
    public static final class StartBrowserActivityEvent extends PostListEvent {

        @NotNull
        private final UrlInfo startBrowserActivity;

        public StartBrowserActivityEvent(@NotNull UrlInfo urlInfo) {
            super();
            this.startBrowserActivity = urlInfo;
        }

        @NotNull
        public final UrlInfo getStartBrowserActivity() {
            return this.startBrowserActivity;
        }

        @Override
        @NotNull
        public String toString() {
            return "StartBrowserActivityEvent(startBrowserActivity=" + this.startBrowserActivity + ")";
        }

        @Override
        public int hashCode() {
            // Hash and equality both go through UrlInfo, so its equals decides whether two
            // browser-launch events count as duplicates.
            return this.startBrowserActivity.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof StartBrowserActivityEvent)) {
                return false;
            }
            StartBrowserActivityEvent startBrowserActivityEvent = (StartBrowserActivityEvent) object;
            if (!Objects.equals(this.startBrowserActivity, startBrowserActivityEvent.startBrowserActivity)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Holds a StringPair; two events match only as far as StringPair's own equals compares its
     * contents.
     */
    @ExcludeGenerated
    public static final class OpenPostViaDeepLinkEvent extends PostListEvent {

        @NotNull
        private final StringPair openPostViaDeepLink;

        public OpenPostViaDeepLinkEvent(@NotNull StringPair openPostViaDeepLink) {
            super();
            this.openPostViaDeepLink = openPostViaDeepLink;
        }

        @NotNull
        public final StringPair getOpenPostViaDeepLink() {
            return this.openPostViaDeepLink;
        }

        @Override
        @NotNull
        public String toString() {
            return "OpenPostViaDeepLinkEvent(openPostViaDeepLink=" + this.openPostViaDeepLink + ")";
        }

        @Override
        public int hashCode() {
            return this.openPostViaDeepLink.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof OpenPostViaDeepLinkEvent)) {
                return false;
            }
            OpenPostViaDeepLinkEvent openPostViaDeepLinkEvent = (OpenPostViaDeepLinkEvent) object;
            if (!Objects.equals(this.openPostViaDeepLink, openPostViaDeepLinkEvent.openPostViaDeepLink)) {
                return false;
            }
            return true;
        }
    }

    /**
     * This nested class shares its simple name with app.events.UserFeedRefreshEvent, so the
     * wrapped type is written fully qualified; inside this file the bare name means this nested
     * class.
     */
    @ExcludeGenerated
    public static final class UserFeedRefreshEvent extends PostListEvent {

        @NotNull
        private final app.events.UserFeedRefreshEvent userFeedRefreshEvent;

        public UserFeedRefreshEvent(@NotNull app.events.UserFeedRefreshEvent userFeedRefreshEvent) {
            super();
            this.userFeedRefreshEvent = userFeedRefreshEvent;
        }

        @NotNull
        public final app.events.UserFeedRefreshEvent getUserFeedRefreshEvent() {
            return this.userFeedRefreshEvent;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnUserFeedRefreshEvent(userFeedRefreshEvent=" + this.userFeedRefreshEvent + ")";
        }

        @Override
        public int hashCode() {
            return this.userFeedRefreshEvent.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof UserFeedRefreshEvent)) {
                return false;
            }
            // The cast and the local variable refer to the nested class, so
            // userFeedRefreshEvent.userFeedRefreshEvent reads the other event's wrapped payload.
            UserFeedRefreshEvent userFeedRefreshEvent = (UserFeedRefreshEvent) object;
            if (!Objects.equals(this.userFeedRefreshEvent, userFeedRefreshEvent.userFeedRefreshEvent)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps an AttachmentUrlsEvent; the label is StartVideoPlayer, without the Event suffix.
     */
    @ExcludeGenerated
    public static final class StartVideoPlayerEvent extends PostListEvent {

        @NotNull
        private final AttachmentUrlsEvent startVideoPlayerEvent;

        public StartVideoPlayerEvent(@NotNull AttachmentUrlsEvent attachmentUrlsEvent) {
            super();
            this.startVideoPlayerEvent = attachmentUrlsEvent;
        }

        @NotNull
        public final AttachmentUrlsEvent getStartVideoPlayerEvent() {
            return this.startVideoPlayerEvent;
        }

        @Override
        @NotNull
        public String toString() {
            return "StartVideoPlayer(startVideoPlayerEvent=" + this.startVideoPlayerEvent + ")";
        }

        @Override
        public int hashCode() {
            return this.startVideoPlayerEvent.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof StartVideoPlayerEvent)) {
                return false;
            }
            StartVideoPlayerEvent startVideoPlayerEvent = (StartVideoPlayerEvent) object;
            if (!Objects.equals(this.startVideoPlayerEvent, startVideoPlayerEvent.startVideoPlayerEvent)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps a SearchUserPostResponse; the label is OnSearchPostWithTextResponse.
     */
    @ExcludeGenerated
    public static final class SearchPostWithTextResponseEvent extends PostListEvent {

        @NotNull
        private final SearchUserPostResponse searchUserPostResponse;

        public SearchPostWithTextResponseEvent(@NotNull SearchUserPostResponse searchUserPostResponse) {
            super();
            this.searchUserPostResponse = searchUserPostResponse;
        }

        @NotNull
        public final SearchUserPostResponse getSearchUserPostResponse() {
            return this.searchUserPostResponse;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnSearchPostWithTextResponse(searchUserPostResponse=" + this.searchUserPostResponse + ")";
        }

        @Override
        public int hashCode() {
            return this.searchUserPostResponse.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof SearchPostWithTextResponseEvent)) {
                return false;
            }
            SearchPostWithTextResponseEvent searchPostWithTextResponseEvent = (SearchPostWithTextResponseEvent) object;
            if (!Objects.equals(this.searchUserPostResponse, searchPostWithTextResponseEvent.searchUserPostResponse)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps a UserPostListCommentUpdate; the label is OnUserPostListCommentUpdate.
     */
    @ExcludeGenerated
    public static final class UserPostListCommentUpdateEvent extends PostListEvent {

        @NotNull
        private final UserPostListCommentUpdate userPostListCommentUpdate;

        public UserPostListCommentUpdateEvent(@NotNull UserPostListCommentUpdate userPostListCommentUpdate) {
            super();
            this.userPostListCommentUpdate = userPostListCommentUpdate;
        }

        @NotNull
        public final UserPostListCommentUpdate getUserPostListCommentUpdate() {
            return this.userPostListCommentUpdate;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnUserPostListCommentUpdate(userPostListCommentUpdate=" + this.userPostListCommentUpdate + ")";
        }

        @Override
        public int hashCode() {
            return this.userPostListCommentUpdate.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof UserPostListCommentUpdateEvent)) {
                return false;
            }
            UserPostListCommentUpdateEvent userPostListCommentUpdateEvent = (UserPostListCommentUpdateEvent) object;
            if (!Objects.equals(this.userPostListCommentUpdate, userPostListCommentUpdateEvent.userPostListCommentUpdate)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Wraps an EmptyEvent; equality and hash follow that event.
     */
    @ExcludeGenerated
    public static final class LikePostEvent extends PostListEvent {

        /**
         * The field is named likePostEvent although it holds an EmptyEvent; the getter and the
         * label keep that name.
         */
        @NotNull
        private final EmptyEvent likePostEvent;

        /**
         * The EmptyEvent argument is stored and returned by the getter.
         */
        public LikePostEvent(@NotNull EmptyEvent emptyEvent) {
            super();
            this.likePostEvent = emptyEvent;
        }

        @NotNull
        public final EmptyEvent getLikePostEvent() {
            return this.likePostEvent;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnLikePostEvent(likePostEvent=" + this.likePostEvent + ")";
        }

        @Override
        public int hashCode() {
            return this.likePostEvent.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof LikePostEvent)) {
                return false;
            }
            // The local variable shares the field's name, so this.likePostEvent is the receiver's
            // payload and likePostEvent.likePostEvent is the other event's.
            LikePostEvent likePostEvent = (LikePostEvent) object;
            if (!Objects.equals(this.likePostEvent, likePostEvent.likePostEvent)) {
                return false;
            }
            return true;
        }
    }

    /**
     * As with UserFeedRefreshEvent, this name clashes with app.events.UserListLikeEvent, so the
     * field type is written fully qualified.
     */
    @ExcludeGenerated
    public static final class UserListLikeEvent extends PostListEvent {

        @NotNull
        private final app.events.UserListLikeEvent userListLikeEvent;

        public UserListLikeEvent(@NotNull app.events.UserListLikeEvent userListLikeEvent) {
            super();
            this.userListLikeEvent = userListLikeEvent;
        }

        @NotNull
        public final app.events.UserListLikeEvent getUserListLikeEvent() {
            return this.userListLikeEvent;
        }

        @Override
        @NotNull
        public String toString() {
            return "OnUserListLikeEvent(userListLikeEvent=" + this.userListLikeEvent + ")";
        }

        @Override
        public int hashCode() {
            return this.userListLikeEvent.hashCode();
        }

        @Override
        public boolean equals(@Nullable Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof UserListLikeEvent)) {
                return false;
            }
            // Here too the local shadows the field name; the comparison reads
            // this.userListLikeEvent against the other instance's field.
            UserListLikeEvent userListLikeEvent = (UserListLikeEvent) object;
            if (!Objects.equals(this.userListLikeEvent, userListLikeEvent.userListLikeEvent)) {
                return false;
            }
            return true;
        }
    }
}
