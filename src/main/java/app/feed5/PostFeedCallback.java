/*
 * Declares the callbacks for feed, post, comment, like, spam-report, analytics and message events,
 * plus request hooks such as requestFeedList and requestStickyFeedList, all typed by milestone
 * model classes. It extends SocketResponseListener, so an implementor also receives that
 * interface's callbacks. Two default methods each forward their FeedRequest to one abstract
 * callback, and every other method must be written by the implementor.
 */
package app.feed5;

import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.teldevia.models.response.ReactionCount;
import com.garrivik.milestone.teldevia.models.response.TeldeViaAnalyticsData;

import java.util.List;

import app.events.SpamReportData;
import app.network.SocketResponseListener;

/**
 * The feed service (PostService): its requests and the callbacks its parsers report to. The
 * methods are abstract but for two aliases, so an implementor supplies them all as well as those
 * of SocketResponseListener.
 */
public interface PostFeedCallback extends SocketResponseListener {
    void onSpamReported(ReportSpam reportSpam);

    void onFeedPageRequested(FeedRequest feedRequest);

    void onMessageSent(String id, String message);

    void onPostPinChanged(Post post, boolean pinned);

    void onPostUpdated(String postId, String type, String value);

    void onPostDeleted(Post post);

    /**
     * onCommentCreated, onCommentUpdated and onCommentReplied all receive a CommentCreateResponse,
     * so an implementor can tell them apart only by which method was called.
     */
    void onCommentCreated(CommentCreateResponse commentCreateResponse);

    void onPostHidden(Post post);

    void onPostCreated(PostCreateRequest postCreateRequest);

    void requestFeedList(FeedRequest feedRequest);

    void onCommentDeleted(DeleteCommentResponse deleteCommentResponse);

    void onPostCreateStarted(PostCreateRequest postCreateRequest);

    /**
     * onLiked and onUnliked share the NewLike payload.
     */
    void onLiked(NewLike newLike);

    void onTeldeViaError(TeldeViaAnalyticsData teldeViaAnalyticsData);

    void onCommentUpdated(CommentCreateResponse commentCreateResponse);

    void onPostReported(Post post, String reason);

    /**
     * onFeedLoaded, onMorePostsLoaded, onFeedRefreshed and onFeedFiltered all pass the posts
     * together with the FeedRequest that produced them, so a handler can match results to its
     * request.
     */
    void onFeedLoaded(List<Post> posts, FeedRequest feedRequest);

    void onTypedMessage(int code, String message);

    void onFeedRequestStarted(FeedRequest feedRequest);

    void onFileUploaded(String fileId, String url);

    void onPostCreateFailed(PostCreateRequest postCreateRequest);

    /**
     * onUserProfileFailed and onUserProfileLoaded both carry SpamReportData.
     */
    void onUserProfileFailed(SpamReportData spamReportData);

    void onPostShared(Post post, String id, String type, String message, boolean enabled);

    void onLinkStatusChanged(String id, int status);

    void onSpamReportFailed(ReportSpam reportSpam);

    void onFollowUpdated(String id, String type, String value);

    void onCommentStatusChanged(String commentId, int status);

    void onReactionCountLoaded(ReactionCount reactionCount);

    void onPostLoaded(Post post);

    void onPostAction(Post post, String action);

    void onMessageReceived(String message);

    void onMorePostsLoaded(List<Post> posts, FeedRequest feedRequest);

    void onModerationLoaded(ContentModerationModel contentModerationModel);

    void onFeedRequestCancelled(FeedRequest feedRequest);

    void onSpamTypesLoaded(List<SpamTypeResponse> spamTypes, int position);

    void onPostStatusChanged(String postId, int status);

    /**
     * The comments arrive with a start and a count, which lets a handler place this batch inside a
     * longer list.
     */
    void onCommentsLoaded(int start, int count, List<Comment> comments);

    void onFeedRefreshed(List<Post> posts, FeedRequest feedRequest);

    void onUnliked(NewLike newLike);

    void requestStickyFeedList(FeedRequest feedRequest);

    void onUserProfileLoaded(SpamReportData spamReportData);

    void onStatusUpdated(String id, int status);

    void onTeldeViaLoaded(TeldeViaAnalyticsData teldeViaAnalyticsData);

    void onFeedFiltered(List<Post> posts, FeedRequest feedRequest);

    void onFeedLoadingStarted(FeedRequest feedRequest);

    void onCommentReplied(CommentCreateResponse commentCreateResponse);

    /**
     * By default this only calls onFeedLoadingStarted with the same request, so an implementor
     * that keeps the default sees it as a loading-started event.
     */
    default void fetchFeedsLastModifiedDate(FeedRequest feedRequest) {
        onFeedLoadingStarted(feedRequest);
    }

    /**
     * By default this only calls onFeedRequestCancelled with the same request.
     */
    default void fetchPost(FeedRequest feedRequest) {
        onFeedRequestCancelled(feedRequest);
    }
}
