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

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.analytics.ReactionCountParser;
import app.analytics.TeldeViaParser;
import app.config2.AppContext;
import app.events.AppBus;
import app.events.CommentErrorEvent;
import app.events.CommentListEvent;
import app.events.ContentModerationEvent;
import app.events.CreateCommentEvent;
import app.events.CreateGroupCommentEvent;
import app.events.CreatePostEvent;
import app.events.DeleteCommentEvent;
import app.events.DeletePostEvent;
import app.events.EditCommentEvent;
import app.events.EditPostEvent;
import app.events.ExtraActionResponseEvent;
import app.events.ExtraResponseEvent;
import app.events.FeedFirstPageEvent;
import app.events.FeedNextPageEvent;
import app.events.FeedsLastModifiedEvent;
import app.events.FetchPostByIdEvent;
import app.events.GroupFeedFirstPageEvent;
import app.events.GroupFeedNextPageEvent;
import app.events.GroupStickyPostsEvent;
import app.events.NewPostEvent;
import app.events.PinUnpinEvent;
import app.events.PostActionResultEvent;
import app.events.PostCreateFailedEvent;
import app.events.PostStatusData;
import app.events.ReactPostEvent;
import app.events.ReactionCountEvent;
import app.events.ReactionsDataEvent;
import app.events.RecentActivityEvent;
import app.events.ReportSpamEvent;
import app.events.RequestErrorEvent;
import app.events.SpamTypesEvent;
import app.events.StatusUpdateFailedEvent;
import app.events.StatusUpdatedEvent;
import app.events.StickyPostsEvent;
import app.events.ViewsDataEvent;
import app.extensions.CommentAttachmentUtils;
import app.feed.response.CommentListParser;
import app.feed.response.ContentModerationParser;
import app.feed.response.CreateCommentParser;
import app.feed.response.CreateGroupCommentParser;
import app.feed.response.CreateGroupPostParser;
import app.feed.response.CreatePostParser;
import app.feed.response.DeleteCommentParser;
import app.feed.response.DeletePostParser;
import app.feed.response.DisableCommentsParser;
import app.feed.response.EditCommentParser;
import app.feed.response.EditPostParser;
import app.feed.response.ExtraActionParser;
import app.feed.response.ExtraParser;
import app.feed.response.GroupFeedParser;
import app.feed.response.GroupStickyPostsParser;
import app.feed.response.LastModifiedParser;
import app.feed.response.PinPostParser;
import app.feed.response.PostListParser;
import app.feed.response.ReactParser;
import app.feed.response.ReportCommentParser;
import app.feed.response.ReportGroupCommentParser;
import app.feed.response.ReportSpamParser;
import app.feed.response.SocialFeedParser;
import app.feed.response.SpamTypesParser;
import app.feed.response.StickyPostsParser;
import app.feed.response.UnreactParser;
import app.network.ResponseParser;
import app.network.RichTextConverter;
import app.network.SocketMessageHandler;
import app.network.SocketResponseListener;
import app.request.offline.OfflineRequestStore;
import app.res.Plurals;
import app.res.StringIds;
import hc.JsonPayload;
import hc.JsonTreeParser;

/**
 * Singleton that sends post, comment, reaction and feed requests through the socket layer and
 * turns parsed responses into bus events. The same instance is also the callback its parsers
 * report to, which is why every handler registration points back at it.
 */
public class PostService extends SocketMessageHandler implements PostServiceCallback {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile PostService instance;

    private PostService() {
        registerEndpoints();
    }

    /**
     * Registers a handler and a parser for the write and list paths when the service is built.
     * This way a response on these paths finds a listener before any send method has run.
     */
    private void registerEndpoints() {
        registerHandler("/post/create", this);
        registerParser("/post/create", CreatePostParser.getInstance());
        registerHandler("/generic-card/post/create", this);
        registerParser("/generic-card/post/create", CreatePostParser.getInstance());
        registerHandler("/genericapproval/post/create", this);
        registerParser("/genericapproval/post/create", CreatePostParser.getInstance());
        registerHandler("/genericapproval/post/create/forgroup", this);
        registerParser("/genericapproval/post/create/forgroup", CreateGroupPostParser.getInstance());
        registerHandler("/generic-card/post/create/forgroup", this);
        registerParser("/generic-card/post/create/forgroup", CreateGroupPostParser.getInstance());
        registerHandler("/v2/post/create/forgroup", this);
        registerParser("/v2/post/create/forgroup", CreateGroupPostParser.getInstance());
        registerHandler("/post/edit", this);
        registerParser("/post/edit", EditPostParser.getInstance());
        registerHandler("/comment/create", this);
        registerParser("/comment/create", CreateCommentParser.getInstance());
        registerHandler("/comment/create/forgroup", this);
        registerParser("/comment/create/forgroup", CreateGroupCommentParser.getInstance());
        registerHandler("/reportspam", this);
        registerParser("/reportspam", ReportSpamParser.getInstance());
        registerHandler("/v2/comments", this);
        registerParser("/v2/comments", CommentListParser.getInstance());
        registerHandler("/v4/posts", this);
        registerParser("/v4/posts", PostListParser.getInstance());
        registerHandler("/v2/report/comment", this);
        registerParser("/v2/report/comment", ReportCommentParser.getInstance());
        registerHandler("/v2/report/comment/ingroup", this);
        registerParser("/v2/report/comment/ingroup", ReportGroupCommentParser.getInstance());
        registerHandler("/post/pin", this);
        registerParser("/post/pin", PinPostParser.getInstance());
        registerHandler("/post/unpin", this);
        registerParser("/post/unpin", PinPostParser.getInstance());
        registerHandler("/comment/edit", this);
        registerParser("/comment/edit", EditCommentParser.getInstance());
        registerHandler("/react", this);
        registerParser("/react", ReactParser.getInstance());
        registerHandler("/unreact", this);
        registerParser("/unreact", UnreactParser.getInstance());
        registerHandler("/disable/comments/for/post", this);
        registerParser("/disable/comments/for/post", DisableCommentsParser.getInstance());
    }

    /**
     * Double-checked locking. The first check keeps the common path free of the lock. The second
     * check, inside the lock, stops two racing threads from each building an instance.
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
     * Reports are added to the queue backed by OfflineRequestStore and then flushQueue is called
     * at once. Read requests in this class use send directly instead.
     */
    private void sendReportSpam(ReportSpam spam, String path) {
        JsonPayload payload = buildRequest(path, toJson(spam), 0, true);
        registerHandler(path, instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    /**
     * Feed reads skip the offline queue and go out with send. The device data goes inside the body
     * as user_agent. The force flag is set on the outer payload, not in the body.
     */
    private void sendFeedRequest(FeedRequest request, String path) {
        JsonPayload json = toJson(request);
        json.putElement("user_agent", toJson(SCDeviceUtil.getUserData()));
        JsonPayload payload = buildRequest(path, json, 0, true);
        payload.putBoolean("force", request.isForce());
        registerHandler(path, instance);
        setMethod(payload, "POST");
        send(payload);
    }

    private void sendLastModifiedRequest(FeedRequest request, String path) {
        SCLogsManager.getInstance().logDebug("sendFetchLastModified: ");
        JsonPayload payload = buildRequest(path, toJson(request), 0, true);
        registerHandler(path, instance);
        setMethod(payload, "POST");
        send(payload);
    }

    /**
     * Only page number 0 is a first page. A null request, or a request with null options, is
     * treated as a later page.
     */
    @Override
    public void onSocialFeedReceived(List<Post> list, FeedRequest request) {
        if (request != null && request.getOptions() != null && request.getOptions().getPageNumber() == 0) {
            AppBus.getInstance().post(new FeedFirstPageEvent(list, request));
        } else {
            AppBus.getInstance().post(new FeedNextPageEvent(list, request));
        }
    }

    @Override
    public void fetchGroupFeed(FeedRequest request) {
        registerParser("/v5/group/feed", GroupFeedParser.getInstance());
        sendFeedRequest(request, "/v5/group/feed");
    }

    @Override
    public void fetchStickyPosts(FeedRequest request) {
        registerParser("/v1/sticky/posts", StickyPostsParser.getInstance());
        sendFeedRequest(request, "/v1/sticky/posts");
    }

    @Override
    public void fetchLastModifiedDate(FeedRequest request) {
        // The parser is built on each call from this request's channel and group, so it is tied to
        // the feed that asked.
        registerParser("/post/lastmodifieddate",
                LastModifiedParser.getInstance().forFeed(request.get_channel(), request.get_group()));
        sendLastModifiedRequest(request, "/post/lastmodifieddate");
    }

    @Override
    public void fetchPosts(FeedRequest request) {
        registerParser("/v4/posts", PostListParser.getInstance());
        sendFeedRequest(request, "/v4/posts");
    }

    /**
     * Builds the extra action request from the path and the caller's body. extra_id and
     * extra_actionId are written onto the payload after the merge.
     */
    public void sendExtraActionRequest(String path, JsonPayload body, String extraId, String extraActionId) {
        JsonPayload payload = merge(createRequest(path, null, 0), body);
        payload.putString("extra_id", extraId);
        payload.putString("extra_actionId", extraActionId);
        registerHandler(path, getInstance());
        registerParser(path, ExtraActionParser.getInstance());
        prepareRequest(payload);
        send(payload);
    }

    public void sendExtraRequest(String path, JsonPayload body, String extraId) {
        JsonPayload payload = merge(createRequest(path, null, 0), body);
        payload.putString("extra_id", extraId);
        registerHandler(path, getInstance());
        registerParser(path, ExtraParser.getInstance());
        prepareRequest(payload);
        send(payload);
    }

    @Override
    public void editPost(PostCreateRequest request) {
        registerParser("/post/edit", EditPostParser.getInstance());
        sendPostRequest(request, "/post/edit");
    }

    // Keeps the first listener registered for a path.
    public void registerHandler(String path, PostServiceCallback callback) {
        // This is the static map shared by every SocketMessageHandler. The first registration for
        // a path wins everywhere. Later registerHandler calls for paths the constructor already
        // covered change nothing.
        Map<String, SocketResponseListener> listeners = SocketMessageHandler.listeners;
        if (listeners.containsKey(path)) {
            return;
        }
        listeners.put(path, callback);
    }

    public void checkContentModeration(String text, String user, String spotId) {
        JsonPayload json = createSpotBody(spotId);
        json.putString("_user", user);
        json.putString("text", text);
        JsonPayload payload = buildRequest("/content/moderation/check", json, 0, true);
        registerHandler("/content/moderation/check", getInstance());
        registerParser("/content/moderation/check", ContentModerationParser.getInstance());
        setMethod(payload, "POST");
        send(payload);
    }

    @Override
    public void fetchGroupStickyPosts(FeedRequest request) {
        registerParser("/v2/group/feed/sticky", GroupStickyPostsParser.getInstance());
        sendFeedRequest(request, "/v2/group/feed/sticky");
    }

    public void createComment(CommentCreateRequest request) {
        registerParser("/comment/create", CreateCommentParser.getInstance());
        sendCommentRequest(request, "/comment/create");
    }

    /**
     * Posts the comment event and the notification first. Recent activity is built only when the
     * post, its user and its text are all present.
     */
    @Override
    public void onCommentCreated(CommentCreateResponse response) {
        AppBus.getInstance().post(new CreateCommentEvent(response));
        NotificationUtils.getInstance().showCommentNotification(response);
        if (response.get_post() != null && response.get_post().getUser() != null
                && response.get_post().getText() != null) {
            String string;
            // The current user's own comment shows the "you" string. Names are compared
            // case-insensitively.
            if (response.getUser().equalsIgnoreCase(UserRepository.getInstance().getUserName())) {
                string = AppContext.get().getString(StringIds.you);
            } else {
                string = response.getUser();
            }
            String text;
            // Without comment text, the summary is a plural count of all attachments. Kinds are
            // checked in this order: images, gifs, videos, then files. For example, 3 attachments
            // that include an image give the images plural for 3, even if one of them is a video.
            if (!ObjectHelper.isEmpty(response.getText())) {
                text = response.getText();
            } else if (response.getAttachments() != null && !response.getAttachments().isEmpty()) {
                if (CommentAttachmentUtils.hasImages(response)) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.images, response.getAttachments().size());
                } else if (CommentAttachmentUtils.hasGifs(response)) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.gifs, response.getAttachments().size());
                } else if (CommentAttachmentUtils.hasVideos(response)) {
                    text = StringUtils.getInstance().getPluralValue(Plurals.videos, response.getAttachments().size());
                } else {
                    text = StringUtils.getInstance().getPluralValue(Plurals.files, response.getAttachments().size());
                }
            } else {
                // No text and no attachments leaves an empty string in the format.
                text = "";
            }
            // An empty parent means a top-level comment on the post. Otherwise the comment is a
            // reply to another comment.
            if (ObjectHelper.isEmpty(response.getParent())) {
                response.get_post().setRecentActivityText(
                        String.format(AppContext.get().getString(StringIds.commentedOnPost), string, text));
            } else {
                response.get_post().setRecentActivityText(
                        String.format(AppContext.get().getString(StringIds.repliedToComment), string, text));
            }
            response.get_post().setModifiedAt(response.getModifiedAt());
            response.get_post().getUser().setId(response.get_user().getId());
            AppBus.getInstance().post(new RecentActivityEvent(response.get_post(), false));
        }
    }

    /**
     * Chooses the id this comment depends on. The post id comes first, then the parent comment,
     * then the case id.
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
        if (hasPendingRequest(parentId)) {
            request.setParentIdToExecuteFirst(parentId);
        }
        JsonPayload payload = buildRequest(path, toJson(request), 0, true);
        registerHandler(path, instance);
        setMethod(payload, "POST");
        // Comment creates and edits go through the offline-backed queue, not a direct send.
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    /**
     * Sends a post create or edit through the offline-backed queue.
     */
    public void sendPostRequest(PostCreateRequest request, String path) {
        JsonPayload json = toJson(request);
        // The generic conversion's richText is dropped. It is replaced with RichTextConverter
        // output only when the request has rich text, so empty rich text leaves no richText key at
        // all.
        json.removeKey("richText");
        if (ObjectHelper.isNotEmpty(request.getRichText())) {
            json.putElement("richText", RichTextConverter.toJson(request.getRichText()));
        }
        JsonPayload payload = merge(json, buildRequest(path, json, 0, true));
        registerHandler(path, instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    /**
     * Marks the comment as dependent when a queued request for the same id is pending. The request
     * itself is sent directly.
     */
    public void deleteComment(DeleteCommentRequest request) {
        registerParser("/v2/comment/_delete", DeleteCommentParser.getInstance());
        if (hasPendingRequest(request.get_id())) {
            request.setParentIdToExecuteFirst(request.get_id());
        }
        JsonPayload payload = buildRequest("/v2/comment/_delete", toJson(request), 0, true);
        registerHandler("/v2/comment/_delete", instance);
        setMethod(payload, "POST");
        send(payload);
    }

    /**
     * A comment id takes precedence. The post id goes in the body only when no comment id is
     * given. The pending-request check always uses the post id, even when reacting to a comment.
     */
    public void react(String spotId, String postId, String commentId, int reaction) {
        JsonPayload json = createSpotBody(spotId);
        if (ObjectHelper.isNotEmpty(commentId)) {
            json.putString("_comment", commentId);
        } else {
            json.putString("_post", postId);
        }
        if (hasPendingRequest(postId)) {
            json.putString("parentIdToExecuteFirst", postId);
        }
        // The reaction value is passed through as given, with no range check here.
        json.putNumber("reaction", reaction);
        json.putString("user", UserRepository.getInstance().getUserName());
        JsonPayload payload = buildRequest("/react", json, 0, true);
        registerParser("/react", ReactParser.getInstance());
        registerHandler("/react", instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    /**
     * Same body shape and ordering rule as react, without a reaction value.
     */
    public void unreact(String spotId, String postId, String commentId) {
        JsonPayload json = createSpotBody(spotId);
        if (ObjectHelper.isNotEmpty(commentId)) {
            json.putString("_comment", commentId);
        } else {
            json.putString("_post", postId);
        }
        if (hasPendingRequest(postId)) {
            json.putString("parentIdToExecuteFirst", postId);
        }
        json.putString("user", UserRepository.getInstance().getUserName());
        JsonPayload payload = buildRequest("/unreact", json, 0, true);
        registerParser("/unreact", UnreactParser.getInstance());
        registerHandler("/unreact", instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    public void editComment(CommentCreateRequest request) {
        registerParser("/comment/edit", EditCommentParser.getInstance());
        sendCommentRequest(request, "/comment/edit");
    }

    /**
     * Channel and user are always overwritten with the current spot and current user. Any values
     * the caller set are not sent.
     */
    public void enableDisableComments(EnableDisableCommentRequest request) {
        request.set_channel(CyroToUtilsMemoryCache.getInstance().getCurrentSpotId());
        request.set_user(UserRepository.getInstance().getUserId());
        JsonPayload payload = buildRequest("/disable/comments/for/post", toJson(request), 0, true);
        registerParser("/disable/comments/for/post", DisableCommentsParser.getInstance());
        registerHandler("/disable/comments/for/post", instance);
        setMethod(payload, null);
        send(payload);
    }

    public void getComments(GetCommentRequest request) {
        JsonPayload payload = buildRequest("/v2/comments", toJson(request), 0, true);
        registerParser("/v2/comments", CommentListParser.getInstance());
        registerHandler("/v2/comments", instance);
        setMethod(payload, "POST");
        send(payload);
    }

    @Override
    public void fetchSocialFeed(FeedRequest request) {
        registerParser("/v7/socialfeed", SocialFeedParser.getInstance());
        sendFeedRequest(request, "/v7/socialfeed");
    }

    /**
     * Reads the caller's post ids for the current spot. A null or empty list is passed to
     * toJsonArray as it is.
     */
    public void fetchActedOnPosts(List<String> postIds) {
        JsonPayload json = createSpotBody(CyroToUtilsMemoryCache.getInstance().getCurrentSpotId());
        json.putElement("postIds", toJsonArray(postIds));
        JsonPayload payload = buildRequest("/acted/on/posts", json, 0, true);
        registerHandler("/acted/on/posts", getInstance());
        setMethod(payload, "POST");
        send(payload);
    }

    /**
     * Unlike react, parentIdToExecuteFirst is always set to the post id, with no pending-request
     * check. The post id is also written onto the outer payload under "i".
     */
    public void pinPost(String postId) {
        JsonPayload json = createSpotBody(CyroToUtilsMemoryCache.getInstance().getCurrentSpotId());
        json.putString("_post", postId);
        json.putString("parentIdToExecuteFirst", postId);
        JsonPayload payload = buildRequest("/post/pin", json, 0, true);
        payload.putString("i", postId);
        registerParser("/post/pin", PinPostParser.getInstance());
        registerHandler("/post/pin", instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    /**
     * Always posts the reaction event. Recent activity is built only when the like carries its
     * post.
     */
    @Override
    public void onPostReacted(NewLike like) {
        AppBus.getInstance().post(new ReactPostEvent(like, true));
        if (like.get_post() != null) {
            // The owner appears as the "your" string when the post is the current user's.
            // Otherwise it is the owner's name followed by "'s".
            String owner = like.get_post().getUser().getName().equalsIgnoreCase(UserRepository.getInstance().getUserName())
                    ? AppContext.get().getString(StringIds.your) : like.get_post().getUser().getName() + "'s";
            String actor = like.getUser().equalsIgnoreCase(UserRepository.getInstance().getUserName())
                    ? AppContext.get().getString(StringIds.you)
                    : like.getUser();
            like.get_post().setRecentActivityText(
                    String.format(AppContext.get().getString(StringIds.reactedToPost), actor, owner));
            like.get_post().setModifiedAt(like.getModifiedAt());
            like.get_post().getUser().setId(like.getUserDetails().getId());
            AppBus.getInstance().post(new RecentActivityEvent(like.get_post(), false));
        }
    }

    /**
     * Waits for a pending request on the comment before the report is sent.
     */
    public void reportComment(ReportSpam spam) {
        registerParser("/v2/report/comment", ReportCommentParser.getInstance());
        if (hasPendingRequest(spam.get_comment())) {
            spam.setParentIdToExecuteFirst(spam.get_comment());
        }
        sendReportComment(spam, "/v2/report/comment");
    }

    /**
     * Posts the new post and then its recent activity entry, after the spot check.
     */
    @Override
    public void onPostReceived(Post post) {
        // Ignore posts that belong to another spot.
        if (!ObjectHelper.isEmpty(post) && !ObjectHelper.isEmpty(post.getSpotId())) {
            // A null post, or a post without a spot id, passes this check. A post with a spot id
            // is dropped when no current spot is set, or when the ids differ ignoring case.
            String spotId = CyroToUtilsMemoryCache.getInstance().getCurrentSpotId();
            if (ObjectHelper.isEmpty(spotId) || !spotId.equalsIgnoreCase(post.getSpotId())) {
                return;
            }
        }
        // Posted before the recent activity text below is filled in.
        AppBus.getInstance().post(new NewPostEvent(post));
        // For sponsored posts, the app name and template title are joined with no separator. This
        // happens only when both are present; otherwise the text is left unchanged.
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
        } else if (post != null) {
            post.setRecentActivityText(String.format(AppContext.get().getString(StringIds.postedText),
                    post.getUser().getName(), StringUtils.getInstance().removeHtmlTags(post.getText())));
        }
        // Posted for every post that passed the spot check, whether or not a text was set.
        AppBus.getInstance().post(new RecentActivityEvent(post, true));
    }

    public void reportGroupComment(ReportSpam spam) {
        registerParser("/v2/report/comment/ingroup", ReportCommentParser.getInstance());
        sendReportComment(spam, "/v2/report/comment/ingroup");
    }

    /**
     * Only the pin and unpin paths, compared ignoring case, produce a PinUnpinEvent. Any other
     * path is ignored.
     */
    @Override
    public void onPinStatusChanged(Post post, String path, String message, String postId, boolean success) {
        if (path != null && (path.equalsIgnoreCase("/post/pin") || path.equalsIgnoreCase("/post/unpin"))) {
            AppBus.getInstance().post(new PinUnpinEvent(post, message, path, postId, success));
        }
    }

    public void retryTranscode(String transcodeId) {
        JsonPayload json = new JsonPayload();
        json.putString("_user", UserRepository.getInstance().getUserId());
        json.putString("_channel", CyroToUtilsMemoryCache.getInstance().getCurrentSpotId());
        json.putString("_transcode", transcodeId);
        JsonPayload payload = buildRequest("/transcode/retry", json, 0, true);
        registerHandler("/transcode/retry", instance);
        setMethod(payload, "POST");
        send(payload);
    }

    /**
     * Does nothing for a null request. The request is wrapped with wrapPayload before being sent.
     */
    public void fetchReactions(TeldeViaRequest request) {
        if (request != null) {
            JsonPayload payload = buildRequest("/v2/reactions", wrapPayload(toJson(request)), 0, true);
            registerParser("/v2/reactions", TeldeViaParser.getInstance());
            registerHandler("/v2/reactions", getInstance());
            setMethod(payload, "POST");
            send(payload);
        }
    }

    public void fetchReactionsList(TeldeViaRequest request) {
        if (request != null) {
            JsonPayload payload = buildRequest("/v2/reactions", wrapPayload(toJson(request)), 0, true);
            registerParser("/v2/reactions", TeldeViaParser.getInstance());
            registerHandler("/v2/reactions", getInstance());
            setMethod(payload, "POST");
            send(payload);
        }
    }

    public void fetchReadBy(TeldeViaRequest request) {
        if (request != null) {
            JsonPayload payload = buildRequest("/post/readBy", wrapPayload(toJson(request)), 0, true);
            registerParser("/post/readBy", TeldeViaParser.getInstance());
            registerHandler("/post/readBy", getInstance());
            setMethod(payload, "POST");
            send(payload);
        }
    }

    /**
     * Same page 0 rule as onSocialFeedReceived.
     */
    @Override
    public void onGroupFeedReceived(List<Post> list, FeedRequest request) {
        if (request != null && request.getOptions() != null && request.getOptions().getPageNumber() == 0) {
            AppBus.getInstance().post(new GroupFeedFirstPageEvent(list, request));
        } else {
            // Later pages are sorted in place by Post's natural order before posting. The first
            // page keeps the order it arrived in.
            Collections.sort(list);
            AppBus.getInstance().post(new GroupFeedNextPageEvent(list, request));
        }
    }

    public void fetchViews(TeldeViaRequest request) {
        if (request != null) {
            // Chat viewers are fetched only for a chat request without a post.
            String path;
            // Examples: a post "p1" with a chat "c1" goes to /post/views. A chat "c1" alone goes
            // to /chat/viewers. Neither set also goes to /post/views.
            if (ObjectHelper.isNotEmpty(request.get_post()) || !ObjectHelper.isNotEmpty(request.get_chat())) {
                path = "/post/views";
            } else {
                path = "/chat/viewers";
            }
            JsonPayload payload = buildRequest(path, wrapPayload(toJson(request)), 0, true);
            registerParser(path, TeldeViaParser.getInstance());
            registerHandler(path, getInstance());
            // Only the post views path uses POST. The chat viewers path passes null to setMethod.
            if (path.equals("/post/views")) {
                setMethod(payload, "POST");
            } else {
                setMethod(payload, null);
            }
            send(payload);
        }
    }

    /**
     * The comment id takes precedence over the post id. With neither given, the body holds only
     * the spot and the user name.
     */
    public void fetchReactionCount(String spotId, String postId, String commentId) {
        JsonPayload json = createSpotBody(spotId);
        if (!ObjectHelper.isEmpty(commentId)) {
            json.putString("_comment", commentId);
        } else if (!ObjectHelper.isEmpty(postId)) {
            json.putString("_post", postId);
        }
        json.putString("user", UserRepository.getInstance().getUserName());
        JsonPayload payload = buildRequest("/v2/reactions/count", json, 0, true);
        registerParser("/v2/reactions/count", ReactionCountParser.getInstance());
        registerHandler("/v2/reactions/count", instance);
        setMethod(payload, "POST");
        send(payload);
    }

    /**
     * Mirrors pinPost: the same forced ordering key and the same "i" field.
     */
    public void unpinPost(String postId) {
        JsonPayload json = createSpotBody(CyroToUtilsMemoryCache.getInstance().getCurrentSpotId());
        json.putString("_post", postId);
        json.putString("parentIdToExecuteFirst", postId);
        JsonPayload payload = buildRequest("/post/unpin", json, 0, true);
        payload.putString("i", postId);
        registerParser("/post/unpin", PinPostParser.getInstance());
        registerHandler("/post/unpin", instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    @Override
    public void createGroupPost(PostCreateRequest request) {
        registerParser("/v2/post/create/forgroup", CreateGroupPostParser.getInstance());
        sendPostRequest(request, "/v2/post/create/forgroup");
    }

    /**
     * The type is handed to the parser. onSpamTypesReceived reports a type together with the list,
     * so listeners can tell which list arrived.
     */
    @Override
    public void fetchSpamTypes(String spotId, int type) {
        JsonPayload payload = buildRequest("/spamtypes", createSpotBody(spotId), 0, true);
        registerParser("/spamtypes", SpamTypesParser.getInstance(type));
        registerHandler("/spamtypes", instance);
        setMethod(payload, "POST");
        send(payload);
    }

    /**
     * Post deletion goes through the offline-backed queue. Unlike the comment and report paths, it
     * does no pending-request check.
     */
    @Override
    public void deletePost(String spotId, String postId) {
        JsonPayload json = createSpotBody(spotId);
        json.putString("_id", postId);
        JsonPayload payload = buildRequest("/post/delete", json, 0, true);
        registerParser("/post/delete", DeletePostParser.getInstance());
        registerHandler("/post/delete", instance);
        setMethod(payload, "POST");
        addToQueue(payload, OfflineRequestStore.getInstance());
        flushQueue();
    }

    /**
     * Waits for a pending request on the reported post before sending.
     */
    @Override
    public void reportSpam(ReportSpam spam) {
        registerParser("/reportspam", ReportSpamParser.getInstance());
        if (hasPendingRequest(spam.get_post())) {
            spam.setParentIdToExecuteFirst(spam.get_post());
        }
        sendReportSpam(spam, "/reportspam");
    }

    /**
     * Parses the raw response string into a payload and passes it on together with both ids.
     */
    @Override
    public void onExtraActionResponse(String response, String extraId, String extraActionId) {
        AppBus.getInstance().post(new ExtraActionResponseEvent(JsonTreeParser.parse(response).asPayload(), extraId,
                extraActionId));
    }

    @Override
    public void onExtraResponse(String response, String extraId) {
        AppBus.getInstance().post(new ExtraResponseEvent(JsonTreeParser.parse(response).asPayload(), extraId));
    }

    /**
     * The spot ids must match exactly here, whereas onPostReceived compares them ignoring case. A
     * null post, or a post for another spot, is only logged.
     */
    @Override
    public void onPostCreated(Post post) {
        if (post != null && ObjectHelper.isExactlySame(post.getSpotId(),
                CyroToUtilsMemoryCache.getInstance().getCurrentSpotId())) {
            SCLogsManager.getInstance().logDebug("Broadcasting create post");
            AppBus.getInstance().post(new CreatePostEvent(post, null));
        } else {
            SCLogsManager.getInstance().logDebug("Not broadcasting create post, user is in different spot");
        }
    }

    @Override
    public void createPost(PostCreateRequest request) {
        registerParser("/post/create", CreatePostParser.getInstance());
        sendPostRequest(request, "/post/create");
    }

    private void sendReportComment(ReportSpam spam, String path) {
        sendReportSpam(spam, path);
    }

    @Override
    public void onPostUnreacted(NewLike like) {
        AppBus.getInstance().post(new ReactPostEvent(like, false));
    }

    @Override
    public void onPostActionResult(String path, String message, String postId) {
        AppBus.getInstance().post(new PostActionResultEvent(message, postId, path));
    }

    @Override
    public void onCommentEdited(CommentCreateResponse response) {
        AppBus.getInstance().post(new EditCommentEvent(response));
    }

    @Override
    public void onGroupStickyPostsReceived(List<Post> list, FeedRequest request) {
        AppBus.getInstance().post(new GroupStickyPostsEvent(list, request));
    }

    @Override
    public void onCommentDeleted(DeleteCommentResponse response) {
        AppBus.getInstance().post(new DeleteCommentEvent(response));
    }

    @Override
    public void onViewsDataReceived(TeldeViaAnalyticsData data) {
        AppBus.getInstance().post(new ViewsDataEvent(data));
    }

    @Override
    public void onPostDeleted(Post post, String message) {
        AppBus.getInstance().post(new DeletePostEvent(post, message));
    }

    @Override
    public void onPostDeleteFailed(String message, int code) {}

    @Override
    public void onStickyPostsReceived(List<Post> list, FeedRequest request) {
        AppBus.getInstance().post(new StickyPostsEvent(list, request));
    }

    @Override
    public void onContentModerationChecked(ContentModerationModel model) {
        AppBus.getInstance().post(new ContentModerationEvent(model));
    }

    @Override
    public void onReactionCountReceived(ReactionCount count) {
        AppBus.getInstance().post(new ReactionCountEvent(count));
    }

    @Override
    public void onPostEdited(Post post) {
        AppBus.getInstance().post(new EditPostEvent(post, null));
    }

    /**
     * Gives the parser both the response and the request that caused it. Results come back through
     * this service's callbacks.
     */
    @Override
    public Object handleResponseWithRequest(ResponseParser parser, JsonPayload request, JsonPayload response) {
        return parser.parseWithRequest(response, request, this);
    }

    @Override
    public void onReactionsDataReceived(TeldeViaAnalyticsData data) {
        AppBus.getInstance().post(new ReactionsDataEvent(data));
    }

    @Override
    public void onSpamReported(ReportSpam spam) {
        AppBus.getInstance().post(new ReportSpamEvent(spam));
    }

    @Override
    public void onRequestError(String message, int code) {
        AppBus.getInstance().post(new RequestErrorEvent(message, code));
    }

    @Override
    public void onFeedError(String message, int code) {}

    /**
     * Gives the parser the response only. Results come back through this service's callbacks.
     */
    @Override
    public Object handleResponse(ResponseParser parser, JsonPayload response) {
        return parser.parse(response, this);
    }

    @Override
    public void onCommentError(int code, String message) {
        AppBus.getInstance().post(new CommentErrorEvent(code, message));
    }

    @Override
    public void onFeedsLastModified(String lastModified) {
        AppBus.getInstance().post(new FeedsLastModifiedEvent(lastModified));
    }

    @Override
    public void onPostCreateFailed(Post post, String message) {
        AppBus.getInstance().post(new PostCreateFailedEvent(post, message));
    }

    @Override
    public void onStatusUpdated(PostStatusData data) {
        AppBus.getInstance().post(new StatusUpdatedEvent(data));
    }

    @Override
    public void onSpamTypesReceived(List<SpamTypeResponse> list, int type) {
        AppBus.getInstance().post(new SpamTypesEvent(list, type));
    }

    @Override
    public void onPostFetched(Post post, boolean success) {
        AppBus.getInstance().post(new FetchPostByIdEvent(post, success));
    }

    @Override
    public void onGroupCommentCreated(CommentCreateResponse response) {
        AppBus.getInstance().post(new CreateGroupCommentEvent(response));
    }

    /**
     * Passes page, total and list through unchanged.
     */
    @Override
    public void onCommentsReceived(int page, int total, List<Comment> list) {
        AppBus.getInstance().post(new CommentListEvent(page, total, list));
    }

    @Override
    public void onStatusUpdateFailed(PostStatusData data) {
        AppBus.getInstance().post(new StatusUpdateFailedEvent(data));
    }
}
