/*
 * Sends feed, post, comment, reaction, report and analytics requests over the shared socket
 * handler, and turns parsed replies into events posted on the shared component bus. Each request
 * method builds a JSON envelope with buildRequest or buildEnvelope, makes sure this singleton is
 * the listener and a parser is registered for the path, sets the REST method, and then either
 * dispatches the payload at once or queues it and starts the offline service. Most writes
 * (creating, editing and deleting posts and comments, reactions, pins and reports) are queued,
 * while reads are dispatched directly. Replies come back through parseSuccess and parseError,
 * which hand the parser this object as its callback, so parsed results land in the on* methods
 * here. Most of those methods only wrap the data in an event, but comment, like and post results
 * also build recent-activity text. Several public methods only forward to others under the names
 * their callers use.
 */
package app.feed5;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentCreateRequest;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.DeleteCommentRequest;
import com.garrivik.milestone.models.request.EnableDisableCommentRequest;
import com.garrivik.milestone.models.request.FeedRequest;
import com.garrivik.milestone.models.request.GetCommentRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.PostCreateRequest;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.models.response.DeleteCommentResponse;
import com.garrivik.milestone.utils.NotificationUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCDeviceUtil;
import com.garrivik.milestone.utils.StringUtils;
import com.garrivik.milestone.teldevia.models.request.TeldeViaRequest;
import com.garrivik.milestone.teldevia.models.response.ReactionCount;
import com.garrivik.milestone.teldevia.models.response.TeldeViaAnalyticsData;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.analytics.ReactionCountParser;
import app.analytics.TeldeViaParser;
import app.config2.AppContext;
import app.events.SharedComponentHolder;
import app.events.CommentErrorEvent;
import app.events.GetCommentListEvent;
import app.events.OnContentModerationCheckSuccess;
import app.events.CreateCommentEvent;
import app.events.CreateGroupCommentEvent;
import app.events.CreatePostEvent;
import app.events.DeleteCommentEvent;
import app.events.DeletePostEvent;
import app.events.EditCommentEvent;
import app.events.EditPostEvent;
import app.events.ActionGetCallInfoEvent;
import app.events.ActionSetCallInfo;
import app.events.FetchFeedEvent;
import app.events.FeedsLastModifiedEvent;
import app.events.FetchPostByIdEvent;
import app.events.FetchGroupFeedEvent;
import app.events.FetchGroupStickyFeedsEvent;
import app.events.NewPostEvent;
import app.events.PinUnpinEvent;
import app.events.PostActionResultEvent;
import app.events.ReportGroupCommentEvent;
import app.events.ReportSpamCommentHolder;
import app.events.SpamReportData;
import app.events.ReactPostEvent;
import app.events.ReactionCountReceivedEvent;
import app.events.OnReactDataReceived;
import app.events.OnGroupFeedRecentActivity;
import app.events.ReportSpamEvent;
import app.events.RequestErrorEvent;
import app.events.SpamTypesResult;
import app.events.FetchStickyFeedsEvent;
import app.events.OnViewsDataReceived;
import app.extensions.AttachmentTypeExtKt;
import app.feed.response.CommentCreateHandler;
import app.feed.response.CommentCreateResponseHandler;
import app.feed.response.CommentListParser;
import app.feed.response.ContentModerationResponseHandler;
import app.feed.response.CreateCommentResponseHandler;
import app.feed.response.DeleteCommentResponseHandler;
import app.feed.response.DisableCommentsParser;
import app.feed.response.ExtraActionParser;
import app.feed.response.ExtraParser;
import app.feed.response.FeedResponseHandler;
import app.feed.response.LikeHandler;
import app.feed.response.ModifiedAtHandler;
import app.feed.response.NewLikeResponseHandler;
import app.feed.response.PinPostHandler;
import app.feed.response.PostActionHandler;
import app.feed.response.PostFetchHandler;
import app.feed.response.PostListHandler;
import app.feed.response.PostListRefreshHandler;
import app.feed.response.PostListUpdateHandler;
import app.feed.response.PostUpdateHandler;
import app.feed.response.ReportSpamResponseHandler;
import app.feed.response.SpamTypeResponseHandler;
import app.feed.response.SpotResultHandler;
import app.feed.response.UserResultHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import app.network.SocketMessageHandler;
import app.network.SocketResponseListener;
import app.request.offline.CreateRequestType;
import app.res.Plurals;
import app.res.StringIds;

/**
 * Plays two roles at once. It is the socket listener registered for every path it uses, and it is
 * the PostFeedCallback that parsers report into, so one object receives both the raw replies and
 * their parsed results.
 */
public class PostService extends SocketMessageHandler implements PostFeedCallback {
    /**
     * Set once by getInstance. Because the field is volatile, a thread that reads it as non-null
     * also sees the registrations made in the constructor before the write.
     */
    private static volatile PostService instance;

    private PostService() {
        // Registration runs once, inside the private constructor, so every path listed there is
        // bound before getInstance hands the object to any caller.
        registerEndpoints();
    }

    /**
     * Binds each listed path to this object and to its parser at construction. Because
     * registerHandler keeps the first listener, later per-request registerHandler calls for these
     * paths change nothing. Paths missing from this list, such as "/v5/group/feed" or
     * "/post/delete", get their listener on the first request that uses them.
     */
    private void registerEndpoints() {
        registerHandler("/post/create", this);
        // All six post-create paths share PostActionHandler, for a spot or for a group alike.
        registerParser("/post/create", PostActionHandler.obtain());
        registerHandler("/generic-card/post/create", this);
        registerParser("/generic-card/post/create", PostActionHandler.obtain());
        registerHandler("/genericapproval/post/create", this);
        registerParser("/genericapproval/post/create", PostActionHandler.obtain());
        registerHandler("/genericapproval/post/create/forgroup", this);
        registerParser("/genericapproval/post/create/forgroup", PostActionHandler.obtain());
        registerHandler("/generic-card/post/create/forgroup", this);
        registerParser("/generic-card/post/create/forgroup", PostActionHandler.obtain());
        registerHandler("/v2/post/create/forgroup", this);
        registerParser("/v2/post/create/forgroup", PostActionHandler.obtain());
        registerHandler("/post/edit", this);
        // Edits are parsed by the same handler as a single fetched post, not by PostActionHandler.
        registerParser("/post/edit", PostFetchHandler.obtain());
        registerHandler("/comment/create", this);
        registerParser("/comment/create", CreateCommentResponseHandler.getInstance());
        registerHandler("/comment/create/forgroup", this);
        registerParser("/comment/create/forgroup", CommentCreateHandler.obtain());
        registerHandler("/reportspam", this);
        registerParser("/reportspam", ReportSpamResponseHandler.getInstance());
        registerHandler("/v2/comments", this);
        registerParser("/v2/comments", CommentListParser.getInstance());
        registerHandler("/v4/posts", this);
        registerParser("/v4/posts", PostListHandler.obtain());
        registerHandler("/v2/report/comment", this);
        registerParser("/v2/report/comment", UserResultHandler.obtain());
        registerHandler("/v2/report/comment/ingroup", this);
        registerParser("/v2/report/comment/ingroup", SpotResultHandler.obtain());
        registerHandler("/post/pin", this);
        registerParser("/post/pin", PinPostHandler.obtain());
        registerHandler("/post/unpin", this);
        registerParser("/post/unpin", PinPostHandler.obtain());
        registerHandler("/comment/edit", this);
        registerParser("/comment/edit", CommentCreateResponseHandler.getInstance());
        registerHandler("/react", this);
        registerParser("/react", NewLikeResponseHandler.getInstance());
        registerHandler("/unreact", this);
        registerParser("/unreact", LikeHandler.obtain());
        registerHandler("/disable/comments/for/post", this);
        registerParser("/disable/comments/for/post", DisableCommentsParser.getInstance());
    }

    /**
     * Double-checked locking. The unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static PostService getInstance() {
        if (instance == null) {
            synchronized (PostService.class) {
                if (instance == null) {
                    instance = new PostService();
                }
            }
        }
        return instance;
    }

    /**
     * Reports go through the offline-backed request queue, which sends them at once when the
     * network is up. Read requests in this class use dispatchRequest directly instead.
     */
    private void sendReportSpam(ReportSpam spam, String path) {
        JsonObject payload = buildRequest(path, toJsonRequest(spam), 0, true);
        registerHandler(path, instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        // Every queueRequest call in this class is followed directly by startOfflineService.
        startOfflineService();
    }

    /**
     * Shared by the social, sticky, group and group sticky feed reads. The device's user data
     * rides along as a nested "user_agent" object, and the request's force flag is copied onto the
     * envelope itself, outside the body. Callers register the path's parser before calling,
     * because this method only registers the listener.
     */
    private void sendFeedRequest(FeedRequest request, String path) {
        JsonObject json = toJsonRequest(request);
        json.add("user_agent", toJsonRequest(SCDeviceUtil.getUserData()));
        JsonObject payload = buildRequest(path, json, 0, true);
        payload.addProperty("force", request.isForce());
        registerHandler(path, instance);
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    /**
     * Same steps as sendFeedRequest, without the user agent or the force flag, plus a debug log
     * line.
     */
    private void sendLastModifiedRequest(FeedRequest request, String path) {
        SCLogsManager.getInstance().logDebug("sendFetchLastModified: ");
        JsonObject payload = buildRequest(path, toJsonRequest(request), 0, true);
        registerHandler(path, instance);
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    @Override
    public void onMorePostsLoaded(List<Post> list, FeedRequest request) {
        if (request != null && request.getOptions() != null && request.getOptions().getPageNumber() == 0) {
            SharedComponentHolder.getComponent().post(new FetchFeedEvent(list, request));
        } else {
            SharedComponentHolder.getComponent().post(new FetchFeedEvent(list, request));
        }
    }

    public void fetchGroupFeed(FeedRequest request) {
        registerParser("/v5/group/feed", PostListRefreshHandler.obtain());
        sendFeedRequest(request, "/v5/group/feed");
    }

    public void fetchStickyPosts(FeedRequest request) {
        registerParser("/v1/sticky/posts", PostListUpdateHandler.obtain());
        sendFeedRequest(request, "/v1/sticky/posts");
    }

    public void fetchLastModifiedDate(FeedRequest request) {
        // The parser for this path is built around this request's channel and group, so each call
        // supplies its own filters.
        registerParser("/post/lastmodifieddate",
                ModifiedAtHandler.obtain().withFilters(request.get_channel(), request.get_group()));
        sendLastModifiedRequest(request, "/post/lastmodifieddate");
    }

    public void fetchPosts(FeedRequest request) {
        registerParser("/v4/posts", PostListHandler.obtain());
        sendFeedRequest(request, "/v4/posts");
    }

    public void sendExtraActionRequest(String path, JsonObject body, String extraId, String extraActionId) {
        // Unlike the other requests, the envelope is built with no body and the caller's body is
        // merged into it. The ids are then added at the top level of the payload. Example: extraId
        // "e1" and extraActionId "a1" add "extra_id":"e1" and "extra_actionId":"a1" next to
        // whatever mergeParams produced.
        JsonObject payload = mergeParams(buildEnvelope(path, null, 0), body);
        payload.addProperty("extra_id", extraId);
        payload.addProperty("extra_actionId", extraActionId);
        // getInstance() and the instance field name the same singleton once it exists, so either
        // works as the listener argument.
        registerHandler(path, getInstance());
        registerParser(path, ExtraActionParser.getInstance());
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    /**
     * Same steps as sendExtraActionRequest, without the action id, and parsed by ExtraParser
     * instead of ExtraActionParser.
     */
    public void sendExtraRequest(String path, JsonObject body, String extraId) {
        JsonObject payload = mergeParams(buildEnvelope(path, null, 0), body);
        payload.addProperty("extra_id", extraId);
        registerHandler(path, getInstance());
        registerParser(path, ExtraParser.getInstance());
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    public void editPost(PostCreateRequest request) {
        registerParser("/post/edit", PostFetchHandler.obtain());
        sendPostRequest(request, "/post/edit");
    }

    // Keeps the first listener registered for a path.
    public void registerHandler(String path, PostFeedCallback callback) {
        Map<String, SocketResponseListener> listeners = SocketMessageHandler.handlers;
        // The table is SocketMessageHandler's static handlers map, shared by all subclasses. A
        // path already claimed by another handler keeps that handler, and nothing here reports the
        // skipped call.
        if (listeners.containsKey(path)) {
            return;
        }
        // Storing a PostFeedCallback in a map of SocketResponseListener compiles only because the
        // callback type is one.
        listeners.put(path, callback);
    }

    public void checkContentModeration(String text, String user, String spotId) {
        // The spot, the user and the text to check all go into the body, and the request is
        // dispatched directly, not queued.
        JsonObject json = newRequest(spotId);
        json.addProperty("_user", user);
        json.addProperty("text", text);
        JsonObject payload = buildRequest("/content/moderation/check", json, 0, true);
        registerHandler("/content/moderation/check", getInstance());
        registerParser("/content/moderation/check", ContentModerationResponseHandler.getInstance());
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    public void fetchGroupStickyPosts(FeedRequest request) {
        registerParser("/v2/group/feed/sticky", PostListUpdateHandler.obtain());
        sendFeedRequest(request, "/v2/group/feed/sticky");
    }

    public void createComment(CommentCreateRequest request) {
        registerParser("/comment/create", CreateCommentResponseHandler.getInstance());
        // Goes through sendCommentRequest, so a new comment is queued, and it waits on any queued
        // request for its post, parent or case.
        sendCommentRequest(request, "/comment/create");
    }

    @Override
    public void onCommentCreated(CommentCreateResponse response) {
        // The CreateCommentEvent and the notification go out for every created comment. The
        // recent-activity text below is built only when the response carries its post together
        // with that post's user and text.
        SharedComponentHolder.getComponent().post(new CreateCommentEvent(response));
        NotificationUtils.getInstance().showCommentNotification(response);
        if (response.get_post() != null && response.get_post().getUser() != null
                && response.get_post().getText() != null) {
            String string;
            // The actor is the localized "you" string when the commenter's name equals the current
            // user name ignoring case; otherwise it is the commenter's name as sent.
            if (response.getUser().equalsIgnoreCase(UserRepository.getInstance().getUserName())) {
                string = AppContext.get().getString(StringIds.you);
            } else {
                string = response.getUser();
            }
            // The text falls back from the comment text, to a plural label for the attachments, to
            // empty. Example: no text and three image attachments give the images plural for 3;
            // two attachments that are neither image, gif nor video give the files plural for 2.
            String text;
            if (!ObjectHelper.isEmpty(response.getText())) {
                text = response.getText();
            } else if (response.getAttachments() != null && !response.getAttachments().isEmpty()) {
                // The image test runs first, so a comment that passes both it and isCommentGif is
                // labeled as images.
                if (AttachmentTypeExtKt.hasCommentAttachmentType(response, "image")) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.images, response.getAttachments().size());
                } else if (AttachmentTypeExtKt.isCommentGif(response)) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.gifs, response.getAttachments().size());
                } else if (AttachmentTypeExtKt.isCommentVideo(response)) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.videos, response.getAttachments().size());
                } else {
                    text = StringUtils.getInstance().getPluralValue(Plurals.files, response.getAttachments().size());
                }
            } else {
                text = "";
            }
            // An empty parent selects the commentedOnPost format; any parent selects
            // repliedToComment. Both formats take the actor first and the text second.
            if (ObjectHelper.isEmpty(response.getParent())) {
                response.get_post().setRecentActivityText(
                        String.format(AppContext.get().getString(StringIds.commentedOnPost), string, text));
            } else {
                response.get_post().setRecentActivityText(
                        String.format(AppContext.get().getString(StringIds.repliedToComment), string, text));
            }
            // The post is stamped with the comment's modified time, and its user id is overwritten
            // with the commenter's id, before the event. This path passes false where onPostLoaded
            // passes true.
            response.get_post().setModifiedAt(response.getModifiedAt());
            response.get_post().getUser().setId(response.get_user().getId());
            SharedComponentHolder.getComponent().post(new OnGroupFeedRecentActivity(response.get_post(), false));
        }
    }

    /**
     * Chooses the id the comment depends on: the post id if set, else the parent comment id, else
     * the case id. Example: a reply with post "p1" and parent "c9" checks "p1", not "c9"; a
     * request with neither checks its case id.
     */
    public void sendCommentRequest(CommentCreateRequest request, String path) {
        String parentId;
        if (ObjectHelper.isNotEmpty(request.get_post())) {
            parentId = request.get_post();
        } else if (ObjectHelper.isNotEmpty(request.get_parent())) {
            parentId = request.get_parent();
        } else {
            parentId = request.getCaseId();
        }
        // Queued requests for the parent must run before this one.
        if (hasOfflineRequest(parentId)) {
            request.setParentIdToExecuteFirst(parentId);
        }
        JsonObject payload = buildRequest(path, toJsonRequest(request), 0, true);
        registerHandler(path, instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    /**
     * Used by createPost, createGroupPost and editPost. All three queue the payload rather than
     * dispatching it.
     */
    public void sendPostRequest(PostCreateRequest request, String path) {
        JsonObject json = toJsonRequest(request);
        // The generic conversion's richText is dropped. It is replaced with the rich text parsed
        // as JSON only when the request has rich text, so empty rich text leaves no richText key
        // at all.
        json.remove("richText");
        if (ObjectHelper.isNotEmpty(request.getRichText())) {
            json.add("richText", ResponseUtils.parseElement(request.getRichText()));
        }
        // The body JSON is passed both to buildRequest and as the first argument to mergeParams,
        // and the merged result is what gets queued.
        JsonObject payload = mergeParams(json, buildRequest(path, json, 0, true));
        registerHandler(path, instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    /**
     * Marks the comment as dependent when a queued request for the same id is pending. The request
     * itself goes through the offline-backed queue.
     */
    public void deleteComment(DeleteCommentRequest request) {
        registerParser("/v2/comment/_delete", DeleteCommentResponseHandler.getInstance());
        if (hasOfflineRequest(request.get_id())) {
            request.setParentIdToExecuteFirst(request.get_id());
        }
        JsonObject payload = buildRequest("/v2/comment/_delete", toJsonRequest(request), 0, true);
        registerHandler("/v2/comment/_delete", instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    public void react(String spotId, String postId, String commentId, int reaction) {
        // The comment id takes precedence: when it is set, only "_comment" is sent and "_post" is
        // left out. The post id is still used for the dependency check below, so a reaction to a
        // comment waits on a queued request for its post, not for the comment. Example: commentId
        // "c1" and postId "p1", with "p1" queued, give a body with "_comment":"c1" and
        // "parentIdToExecuteFirst":"p1".
        JsonObject json = newRequest(spotId);
        if (ObjectHelper.isNotEmpty(commentId)) {
            json.addProperty("_comment", commentId);
        } else {
            json.addProperty("_post", postId);
        }
        if (hasOfflineRequest(postId)) {
            json.addProperty("parentIdToExecuteFirst", postId);
        }
        json.addProperty("reaction", reaction);
        // Sends the user name, whereas retryTranscode and enableDisableComments send the user id.
        json.addProperty("user", UserRepository.getInstance().getUserName());
        JsonObject payload = buildRequest("/react", json, 0, true);
        registerParser("/react", NewLikeResponseHandler.getInstance());
        registerHandler("/react", instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    public void unreact(String spotId, String postId, String commentId) {
        // Mirrors react, without a reaction value, and is parsed by LikeHandler instead of
        // NewLikeResponseHandler.
        JsonObject json = newRequest(spotId);
        if (ObjectHelper.isNotEmpty(commentId)) {
            json.addProperty("_comment", commentId);
        } else {
            json.addProperty("_post", postId);
        }
        if (hasOfflineRequest(postId)) {
            json.addProperty("parentIdToExecuteFirst", postId);
        }
        json.addProperty("user", UserRepository.getInstance().getUserName());
        JsonObject payload = buildRequest("/unreact", json, 0, true);
        registerParser("/unreact", LikeHandler.obtain());
        registerHandler("/unreact", instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    public void editComment(CommentCreateRequest request) {
        registerParser("/comment/edit", CommentCreateResponseHandler.getInstance());
        sendCommentRequest(request, "/comment/edit");
    }

    public void enableDisableComments(EnableDisableCommentRequest request) {
        // The channel and user are overwritten from the spot cache and the user repository, so any
        // values the caller set are replaced.
        request.set_channel(CyroToUtilsMemoryCache.getInstance().getSpotId());
        request.set_user(UserRepository.getInstance().getUserId());
        JsonObject payload = buildRequest("/disable/comments/for/post", toJsonRequest(request), 0, true);
        registerParser("/disable/comments/for/post", DisableCommentsParser.getInstance());
        registerHandler("/disable/comments/for/post", instance);
        // Dispatched at once with a null REST method, not "POST", and not queued like the other
        // writes.
        addRestFlag(payload, null);
        dispatchRequest(payload);
    }

    public void getComments(GetCommentRequest request) {
        // A read, so it is dispatched directly and never waits on queued requests.
        JsonObject payload = buildRequest("/v2/comments", toJsonRequest(request), 0, true);
        registerParser("/v2/comments", CommentListParser.getInstance());
        registerHandler("/v2/comments", instance);
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    public void fetchSocialFeed(FeedRequest request) {
        registerParser("/v7/socialfeed", FeedResponseHandler.getInstance());
        sendFeedRequest(request, "/v7/socialfeed");
    }

    public void fetchActedOnPosts(List<String> postIds) {
        // The spot comes from the cache rather than from the caller, and the ids go as a JSON
        // array under "postIds".
        JsonObject json = newRequest(CyroToUtilsMemoryCache.getInstance().getSpotId());
        json.add("postIds", toJsonElement(postIds));
        JsonObject payload = buildRequest("/acted/on/posts", json, 0, true);
        registerHandler("/acted/on/posts", getInstance());
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    public void pinPost(String postId) {
        JsonObject json = newRequest(CyroToUtilsMemoryCache.getInstance().getSpotId());
        json.addProperty("_post", postId);
        // Unlike react or reportSpam, the dependency id is set to the post id without first
        // checking hasOfflineRequest.
        json.addProperty("parentIdToExecuteFirst", postId);
        JsonObject payload = buildRequest("/post/pin", json, 0, true);
        // The post id is also put on the envelope itself as "i", outside the body.
        payload.addProperty("i", postId);
        registerParser("/post/pin", PinPostHandler.obtain());
        registerHandler("/post/pin", instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    @Override
    public void onLiked(NewLike like) {
        // The ReactPostEvent goes out for every like. The recent-activity text below is built only
        // when the like carries its post.
        SharedComponentHolder.getComponent().post(new ReactPostEvent(like, true));
        if (like.get_post() != null) {
            // Example: when the current user likes a post owned by user B, owner is "B's", with
            // the suffix appended in code, not localized, and actor is the localized "you". When
            // the current user owns the post, owner becomes the localized "your".
            String owner = like.get_post().getUser().getName().equalsIgnoreCase(UserRepository.getInstance().getUserName())
                    ? AppContext.get().getString(StringIds.your) : like.get_post().getUser().getName() + "'s";
            String actor = like.getUser().equalsIgnoreCase(UserRepository.getInstance().getUserName())
                    ? AppContext.get().getString(StringIds.you)
                    : like.getUser();
            like.get_post().setRecentActivityText(
                    String.format(AppContext.get().getString(StringIds.reactedToPost), actor, owner));
            like.get_post().setModifiedAt(like.getModifiedAt());
            // As in onCommentCreated, the post's user id is replaced by the reacting user's id
            // before the event, which passes false.
            like.get_post().getUser().setId(like.getUserDetails().getId());
            SharedComponentHolder.getComponent().post(new OnGroupFeedRecentActivity(like.get_post(), false));
        }
    }

    public void reportComment(ReportSpam spam) {
        registerParser("/v2/report/comment", UserResultHandler.obtain());
        // Waits on a queued request for the comment itself, whereas reportSpam checks the post.
        if (hasOfflineRequest(spam.get_comment())) {
            spam.setParentIdToExecuteFirst(spam.get_comment());
        }
        sendReportComment(spam, "/v2/report/comment");
    }

    @Override
    public void onPostLoaded(Post post) {
        // Ignore posts that belong to another spot.
        if (!ObjectHelper.isEmpty(post) && !ObjectHelper.isEmpty(post.getSpotId())) {
            String spotId = CyroToUtilsMemoryCache.getInstance().getSpotId();
            if (ObjectHelper.isEmpty(spotId) || !spotId.equalsIgnoreCase(post.getSpotId())) {
                return;
            }
        }
        // NewPostEvent goes out before any recent-activity text is set. OnGroupFeedRecentActivity
        // follows afterwards, with true where the comment and like paths pass false.
        SharedComponentHolder.getComponent().post(new NewPostEvent(post));
        // The type comparison ignores case. A sponsored post gets the app name and the template
        // title joined with no separator, and only when all four values are present; otherwise no
        // text is set.
        if (post != null && post.getType().equalsIgnoreCase("SPONSORED")) {
            if (!ObjectHelper.isEmpty(post.getSponsoredData())
                    && !ObjectHelper.isEmpty(post.getSponsoredData().getAppName())
                    && !ObjectHelper.isEmpty(post.getTemplateData())
                    && !ObjectHelper.isEmpty(post.getTemplateData().getTitle())) {
                post.setRecentActivityText(post.getSponsoredData().getAppName() + post.getTemplateData().getTitle());
            }
        } else if (post != null && post.getUser() != null && ObjectHelper.isEmpty(post.getText())) {
            if (post.getAttachments().size() == 1) {
                if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image")) {
                    if ("image/gif".equalsIgnoreCase(post.getAttachments().get(0).getMimeType())) {
                        post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedGif),
                                post.getUser().getName()));
                    } else {
                        post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedImage),
                                post.getUser().getName()));
                    }
                } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("video")) {
                    post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedVideo),
                            post.getUser().getName()));
                } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("file")) {
                    post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedFile),
                            post.getUser().getName()));
                }
            } else if (post.getAttachments().size() > 1) {
                if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("image")) {
                    if ("image/gif".equalsIgnoreCase(post.getAttachments().get(0).getMimeType())) {
                        post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedGifs),
                                post.getUser().getName()));
                    } else {
                        post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedImages),
                                post.getUser().getName()));
                    }
                } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("video")) {
                    post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedVideos),
                            post.getUser().getName()));
                } else if (post.getAttachments().get(0).getAttachmentType().equalsIgnoreCase("file")) {
                    post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedFiles),
                            post.getUser().getName()));
                }
            }
        } else if (post != null && post.getUser() != null) {
            // A text post gets the user name, then the text with its HTML tags removed.
            post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedText),
                    post.getUser().getName(), StringUtils.getInstance().removeHtmlTags(post.getText())));
        }
        SharedComponentHolder.getComponent().post(new OnGroupFeedRecentActivity(post, true));
    }

    public void reportGroupComment(ReportSpam spam) {
        registerParser("/v2/report/comment/ingroup", UserResultHandler.obtain());
        // Takes the same queued route as reportComment, but without the dependency check.
        sendReportComment(spam, "/v2/report/comment/ingroup");
    }

    @Override
    public void onPostShared(Post post, String path, String message, String postId, boolean success) {
        // Only pin and unpin results, with the path compared ignoring case, become PinUnpinEvents;
        // any other path is dropped.
        if (path != null && (path.equalsIgnoreCase("/post/pin") || path.equalsIgnoreCase("/post/unpin"))) {
            SharedComponentHolder.getComponent().post(new PinUnpinEvent(post, message, path, postId, success));
        }
    }

    public void retryTranscode(String transcodeId) {
        // Built from a fresh object instead of newRequest, carrying the user id, the cached spot
        // and the transcode id.
        JsonObject json = new JsonObject();
        json.addProperty("_user", UserRepository.getInstance().getUserId());
        json.addProperty("_channel", CyroToUtilsMemoryCache.getInstance().getSpotId());
        json.addProperty("_transcode", transcodeId);
        JsonObject payload = buildRequest("/transcode/retry", json, 0, true);
        registerHandler("/transcode/retry", instance);
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    /**
     * Does nothing for a null request. The current user is put on the request before it is sent.
     */
    public void fetchReactions(TeldeViaRequest request) {
        if (request != null) {
            JsonObject payload = buildRequest("/v2/reactions", putUser(toJsonRequest(request)), 0, true);
            registerParser("/v2/reactions", TeldeViaParser.getInstance());
            registerHandler("/v2/reactions", getInstance());
            addRestFlag(payload, "POST");
            dispatchRequest(payload);
        }
    }

    /**
     * Same path, parser and steps as fetchReactions.
     */
    public void fetchReactionsList(TeldeViaRequest request) {
        if (request != null) {
            JsonObject payload = buildRequest("/v2/reactions", putUser(toJsonRequest(request)), 0, true);
            registerParser("/v2/reactions", TeldeViaParser.getInstance());
            registerHandler("/v2/reactions", getInstance());
            addRestFlag(payload, "POST");
            dispatchRequest(payload);
        }
    }

    /**
     * Same steps as fetchReactions, on "/post/readBy".
     */
    public void fetchReadBy(TeldeViaRequest request) {
        if (request != null) {
            JsonObject payload = buildRequest("/post/readBy", putUser(toJsonRequest(request)), 0, true);
            registerParser("/post/readBy", TeldeViaParser.getInstance());
            registerHandler("/post/readBy", getInstance());
            addRestFlag(payload, "POST");
            dispatchRequest(payload);
        }
    }

    /**
     * Same page 0 rule as onMorePostsLoaded.
     */
    @Override
    public void onFeedRefreshed(List<Post> list, FeedRequest request) {
        if (request != null && request.getOptions() != null && request.getOptions().getPageNumber() == 0) {
            SharedComponentHolder.getComponent().post(new FetchGroupFeedEvent(list, request));
        } else {
            // Later pages are sorted in place in Post's natural order, so the caller's list is
            // reordered. Page 0 is posted as received. On later pages the list must be non-null,
            // because Collections.sort does not accept null.
            Collections.sort(list);
            SharedComponentHolder.getComponent().post(new FetchGroupFeedEvent(list, request));
        }
    }

    public void fetchViews(TeldeViaRequest request) {
        if (request != null) {
            // Chat viewers are fetched only for a chat request without a post.
            String path;
            // Worked cases: post set, with or without a chat, gives "/post/views"; chat only gives
            // "/chat/viewers"; neither gives "/post/views".
            if (ObjectHelper.isNotEmpty(request.get_post()) || !ObjectHelper.isNotEmpty(request.get_chat())) {
                path = "/post/views";
            } else {
                path = "/chat/viewers";
            }
            JsonObject payload = buildRequest(path, putUser(toJsonRequest(request)), 0, true);
            registerParser(path, TeldeViaParser.getInstance());
            registerHandler(path, getInstance());
            // Only the post views path is sent as "POST". Chat viewers go with a null REST method,
            // as enableDisableComments does.
            if (path.equals("/post/views")) {
                addRestFlag(payload, "POST");
            } else {
                addRestFlag(payload, null);
            }
            dispatchRequest(payload);
        }
    }

    public void fetchReactionCount(String spotId, String postId, String commentId) {
        JsonObject json = newRequest(spotId);
        // A comment wins over a post, as in react. With neither id, the body carries only the
        // newRequest fields and the user name. The request is dispatched directly, not queued.
        if (!ObjectHelper.isEmpty(commentId)) {
            json.addProperty("_comment", commentId);
        } else if (!ObjectHelper.isEmpty(postId)) {
            json.addProperty("_post", postId);
        }
        json.addProperty("user", UserRepository.getInstance().getUserName());
        JsonObject payload = buildRequest("/v2/reactions/count", json, 0, true);
        registerParser("/v2/reactions/count", ReactionCountParser.getInstance());
        registerHandler("/v2/reactions/count", instance);
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    public void unpinPost(String postId) {
        // Same steps as pinPost, including the unconditional dependency id and the "i" field, on
        // the unpin path.
        JsonObject json = newRequest(CyroToUtilsMemoryCache.getInstance().getSpotId());
        json.addProperty("_post", postId);
        json.addProperty("parentIdToExecuteFirst", postId);
        JsonObject payload = buildRequest("/post/unpin", json, 0, true);
        payload.addProperty("i", postId);
        registerParser("/post/unpin", PinPostHandler.obtain());
        registerHandler("/post/unpin", instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    public void createGroupPost(PostCreateRequest request) {
        registerParser("/v2/post/create/forgroup", PostActionHandler.obtain());
        // Queued through sendPostRequest, like createPost and editPost.
        sendPostRequest(request, "/v2/post/create/forgroup");
    }

    /**
     * The type is handed to the parser. onSpamTypesLoaded reports a type together with the list,
     * so listeners can tell which list arrived.
     */
    public void fetchSpamTypes(String spotId, int type) {
        JsonObject payload = buildRequest("/spamtypes", newRequest(spotId), 0, true);
        registerParser("/spamtypes", SpamTypeResponseHandler.getInstance(type));
        registerHandler("/spamtypes", instance);
        addRestFlag(payload, "POST");
        dispatchRequest(payload);
    }

    public void deletePost(String spotId, String postId) {
        // Queued with no dependency id, unlike pinPost, and the post id goes in the body as "_id".
        JsonObject json = newRequest(spotId);
        json.addProperty("_id", postId);
        JsonObject payload = buildRequest("/post/delete", json, 0, true);
        registerParser("/post/delete", PostUpdateHandler.obtain());
        registerHandler("/post/delete", instance);
        addRestFlag(payload, "POST");
        queueRequest(payload, CreateRequestType.getRequestType());
        startOfflineService();
    }

    public void reportSpam(ReportSpam spam) {
        registerParser("/reportspam", ReportSpamResponseHandler.getInstance());
        // Waits on a queued request for the reported post.
        if (hasOfflineRequest(spam.get_post())) {
            spam.setParentIdToExecuteFirst(spam.get_post());
        }
        sendReportSpam(spam, "/reportspam");
    }

    public void onExtraActionResponse(String response, String extraId, String extraActionId) {
        // Parses the raw response text into a JsonObject and posts it with the given ids.
        SharedComponentHolder.getComponent().post(new ActionGetCallInfoEvent(ResponseUtils.parseObject(response), extraId,
                extraActionId));
    }

    public void onExtraResponse(String response, String extraId) {
        SharedComponentHolder.getComponent().post(new ActionSetCallInfo(ResponseUtils.parseObject(response), extraId));
    }

    /**
     * The spot ids must match exactly here, whereas onPostLoaded compares them ignoring case. A
     * null post, or a post for another spot, is only logged.
     */
    @Override
    public void onPostHidden(Post post) {
        if (post != null && ObjectHelper.isExactlySame(post.getSpotId(),
                CyroToUtilsMemoryCache.getInstance().getSpotId())) {
            SCLogsManager.getInstance().logDebug("Broadcasting create post");
            SharedComponentHolder.getComponent().post(new CreatePostEvent(post, null));
        } else {
            SCLogsManager.getInstance().logDebug("Not broadcasting create post, user is in different spot");
        }
    }

    public void createPost(PostCreateRequest request) {
        registerParser("/post/create", PostActionHandler.obtain());
        sendPostRequest(request, "/post/create");
    }

    private void sendReportComment(ReportSpam spam, String path) {
        // Sends exactly as sendReportSpam does, with the caller's path.
        sendReportSpam(spam, path);
    }

    @Override
    public void onUnliked(NewLike like) {
        SharedComponentHolder.getComponent().post(new ReactPostEvent(like, false));
    }

    public void onPostActionResult(String path, String message, String postId) {
        SharedComponentHolder.getComponent().post(new PostActionResultEvent(message, postId, path));
    }

    @Override
    public void onCommentUpdated(CommentCreateResponse response) {
        SharedComponentHolder.getComponent().post(new EditCommentEvent(response));
    }

    public void onGroupStickyPostsReceived(List<Post> list, FeedRequest request) {
        SharedComponentHolder.getComponent().post(new FetchGroupStickyFeedsEvent(list, request));
    }

    @Override
    public void onCommentDeleted(DeleteCommentResponse response) {
        SharedComponentHolder.getComponent().post(new DeleteCommentEvent(response));
    }

    @Override
    public void onTeldeViaError(TeldeViaAnalyticsData data) {
        // Error data is wrapped in OnViewsDataReceived, while loaded data goes out as
        // OnReactDataReceived in onTeldeViaLoaded.
        SharedComponentHolder.getComponent().post(new OnViewsDataReceived(data));
    }

    @Override
    public void onPostDeleted(Post post) {
        SharedComponentHolder.getComponent().post(new DeletePostEvent(post, null));
    }

    @Override
    public void onPostStatusChanged(String message, int code) {}

    public void onStickyPostsReceived(List<Post> list, FeedRequest request) {
        SharedComponentHolder.getComponent().post(new FetchStickyFeedsEvent(list, request));
    }

    @Override
    public void onModerationLoaded(ContentModerationModel model) {
        SharedComponentHolder.getComponent().post(new OnContentModerationCheckSuccess(model));
    }

    @Override
    public void onReactionCountLoaded(ReactionCount count) {
        SharedComponentHolder.getComponent().post(new ReactionCountReceivedEvent(count));
    }

    @Override
    public void onPostAction(Post post, String error) {
        SharedComponentHolder.getComponent().post(new EditPostEvent(post, error));
    }

    @Override
    public Object parseSuccess(ResponseParser parser, JsonObject request, JsonObject response) {
        // The parser receives the response, the original request and this object as its callback,
        // so it can read the request's fields before calling back. parseError passes no request.
        return parser.parseWithRequest(response, request, this);
    }

    @Override
    public void onTeldeViaLoaded(TeldeViaAnalyticsData data) {
        SharedComponentHolder.getComponent().post(new OnReactDataReceived(data));
    }

    @Override
    public void onSpamReported(ReportSpam spam) {
        SharedComponentHolder.getComponent().post(new ReportSpamEvent(spam));
    }

    @Override
    public void onStatusUpdated(String message, int code) {
        // Becomes a RequestErrorEvent, unlike onPostStatusChanged and onCommentStatusChanged,
        // which post nothing.
        SharedComponentHolder.getComponent().post(new RequestErrorEvent(message, code));
    }

    @Override
    public void onCommentStatusChanged(String message, int code) {}

    @Override
    public Object parseError(ResponseParser parser, JsonObject response) {
        return parser.parse(response, this);
    }

    @Override
    public void onTypedMessage(int code, String message) {
        // The event takes the code first and then the message, the reverse of the callback's
        // message-then-code order elsewhere.
        SharedComponentHolder.getComponent().post(new CommentErrorEvent(code, message));
    }

    @Override
    public void onPostUpdated(String lastModified, String spotId, String groupId) {
        // The event takes spot, group, then time, not the callback's order.
        SharedComponentHolder.getComponent().post(new FeedsLastModifiedEvent(spotId, groupId, lastModified));
    }

    /**
     * Chosen by argument type over the PostCreateRequest overload: this one posts a
     * CreatePostEvent carrying the message, while that one queues a group post.
     */
    public void onPostCreateFailed(Post post, String message) {
        SharedComponentHolder.getComponent().post(new CreatePostEvent(post, message));
    }

    @Override
    public void onUserProfileLoaded(SpamReportData data) {
        SharedComponentHolder.getComponent().post(new ReportSpamCommentHolder(data));
    }

    @Override
    public void onSpamTypesLoaded(List<SpamTypeResponse> list, int type) {
        SharedComponentHolder.getComponent().post(new SpamTypesResult(list, type));
    }

    public void onPostFetched(Post post, boolean success) {
        SharedComponentHolder.getComponent().post(new FetchPostByIdEvent(post, success));
    }

    @Override
    public void onCommentReplied(CommentCreateResponse response) {
        SharedComponentHolder.getComponent().post(new CreateGroupCommentEvent(response));
    }

    @Override
    public void onCommentsLoaded(int page, int total, List<Comment> list) {
        // The event takes total before page, the reverse of the callback's order.
        SharedComponentHolder.getComponent().post(new GetCommentListEvent(total, page, list));
    }

    @Override
    public void onUserProfileFailed(SpamReportData data) {
        SharedComponentHolder.getComponent().post(new ReportGroupCommentEvent(data));
    }

    /**
     * The single post asked for by id (fetchPosts) comes back as a one-item list.
     */
    @Override
    public void onFeedLoaded(List<Post> list, FeedRequest request) {
        // A null or empty list posts nothing. A null request reports false as the success flag.
        if (list != null && !list.isEmpty()) {
            onPostFetched(list.get(0), request != null && request.isForce());
        }
    }

    /**
     * Sticky posts of a group and of the spot share one parser; the request's group tells them apart.
     */
    @Override
    public void onFeedFiltered(List<Post> list, FeedRequest request) {
        // An empty or missing group, or a null request, counts as spot sticky posts.
        if (request != null && ObjectHelper.isNotEmpty(request.get_group())) {
            onGroupStickyPostsReceived(list, request);
        } else {
            onStickyPostsReceived(list, request);
        }
    }

    // The request methods under the names the callers of PostFeedCallback use.

    @Override
    public void requestFeedList(FeedRequest request) {
        fetchSocialFeed(request);
    }

    @Override
    public void requestStickyFeedList(FeedRequest request) {
        fetchStickyPosts(request);
    }

    @Override
    public void onFeedLoadingStarted(FeedRequest request) {
        fetchLastModifiedDate(request);
    }

    @Override
    public void onFeedRequestCancelled(FeedRequest request) {
        fetchPosts(request);
    }

    @Override
    public void onFeedRequestStarted(FeedRequest request) {
        fetchGroupFeed(request);
    }

    @Override
    public void onFeedPageRequested(FeedRequest request) {
        fetchGroupStickyPosts(request);
    }

    @Override
    public void onPostCreateStarted(PostCreateRequest request) {
        createPost(request);
    }

    @Override
    public void onPostCreateFailed(PostCreateRequest request) {
        // Takes a PostCreateRequest, so calls with a request land here and queue a group post, not
        // a CreatePostEvent.
        createGroupPost(request);
    }

    @Override
    public void onPostCreated(PostCreateRequest request) {
        editPost(request);
    }

    @Override
    public void onMessageSent(String spotId, String postId) {
        deletePost(spotId, postId);
    }

    @Override
    public void onLinkStatusChanged(String spotId, int type) {
        fetchSpamTypes(spotId, type);
    }

    @Override
    public void onSpamReportFailed(ReportSpam spam) {
        // Goes through reportSpam, so the post dependency check runs again on the new attempt.
        reportSpam(spam);
    }

    // The same requests under the names the post cards and view models call.

    public void sendReaction(String spotId, String postId, String commentId, int reaction) {
        react(spotId, postId, commentId, reaction);
    }

    public void sendUnreaction(String spotId, String postId, String commentId) {
        unreact(spotId, postId, commentId);
    }

    public void disableComments(EnableDisableCommentRequest request) {
        enableDisableComments(request);
    }

    public void fetchActionState(String path, JsonObject body, String postId, String actionId) {
        // The post id is passed as extraId, and the action id as extraActionId.
        sendExtraActionRequest(path, body, postId, actionId);
    }

    public void submitActionState(String path, JsonObject body, String id) {
        // submitActionState, updateActionState, submitAction, submitSponsoredAction,
        // sendSponsoredAction and markReadReceipt all send through sendExtraRequest; only the
        // caller's path, body and id differ.
        sendExtraRequest(path, body, id);
    }

    public void updateActionState(String path, JsonObject body, String id) {
        sendExtraRequest(path, body, id);
    }

    public void submitAction(String path, JsonObject body, String id) {
        sendExtraRequest(path, body, id);
    }

    public void submitSponsoredAction(String path, JsonObject body, String id) {
        sendExtraRequest(path, body, id);
    }

    public void sendSponsoredAction(String path, JsonObject body, String id) {
        sendExtraRequest(path, body, id);
    }

    public void markReadReceipt(String path, JsonObject body, String id) {
        sendExtraRequest(path, body, id);
    }

    // No parser of this service reports these.

    @Override
    public void onPostPinChanged(Post post, boolean pinned) {
    }

    @Override
    public void onPostReported(Post post, String reason) {
    }

    @Override
    public void onFileUploaded(String fileId, String url) {
    }

    @Override
    public void onFollowUpdated(String id, String type, String value) {
    }

    @Override
    public void onMessageReceived(String message) {
    }
}
