/*
 * Shows one detail screen in a RecyclerView: an optional post at position 0, an optional "show
 * previous" row, then the loaded comments. getItemViewType chooses the post's card type from its
 * version, template, type, attachments and sponsored data. onCreateViewHolder maps each type to a
 * holder wrapping a freshly built card view, and the two onBindViewHolder overloads fill either
 * the post card or a comment card, turning adapter positions back into comment-list indexes.
 * Callers swap in a new comment list through the insert, remove and update methods, which take
 * list indexes and shift them with toAdapterPosition. Whether the show-previous row exists depends
 * on hasMoreComments, so the total count must be set before the list is laid out or changed.
 */
package feed.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.postcard.holders.DenaryPostCardHolder;
import app.postcard.holders.DuodenaryPostCardHolder;
import app.postcard.holders.NonaryPostCardHolder;
import app.postcard.holders.OctonaryPostCardHolder;
import app.postcard.holders.QuattuordenaryPostCardHolder;
import app.postcard.holders.QuaternaryPostCardHolder;
import app.postcard.holders.SecondaryPostCardHolder;
import app.postcard.holders.SeptenaryPostCardHolder;
import app.postcard.holders.SeptendenaryPostCardHolder;
import app.postcard.holders.TredenaryPostCardHolder;
import app.postcard.holders.UndenaryPostCardHolder;
import app.postcard.holders.QuindenaryPostCardHolder;

import app.extensions.AttachmentTypeExtKt;
import app.res.R;
import app.theme.ThemeColors;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.CommentReplyPayload;
import com.garrivik.milestone.models.CalrodexInfo;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.postCardViews.EventPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.LinkPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.NewsPostView;
import com.garrivik.milestone.views.custom.postCardViews.PollPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PostCardContainerView;
import com.garrivik.milestone.views.custom.postCardViews.PostCardSwitcherView2;
import com.garrivik.milestone.views.custom.postCardViews.PostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PostContainerView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredPostView;
import com.garrivik.milestone.views.custom.postCardViews.SponsoredScheduledFeedCardView;
import com.garrivik.milestone.views.custom.postCardViews.TemplatePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.UpdateAppView;
import com.garrivik.milestone.views.CommentCardView;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs in one of two modes chosen by the constructor. In post mode a non-null post is the first
 * row and comment cards are built from that post and its group. In spot mode post is null, so
 * there is no post row and comment cards are built from the spot id and name.
 */
public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The post, when present, is always adapter position 0; getItemViewType, onBindViewHolder and
     * updatePost all rely on this.
     */
    private static final int POSITION_POST = 0;
    /**
     * The show-previous row appears only when the total comment count is above this limit and also
     * above the number of comments loaded.
     */
    private static final int FEED_COMMENT_LIMIT = 10;

    /**
     * These ids are returned by getItemViewType and switched on in onCreateViewHolder, so each
     * must stay distinct; the row types 101 and 102 sit apart from every post card type.
     */
    private static final int POST_VIEW_TYPE_STANDARD = 0;
    private static final int POST_VIEW_TYPE_LINK = 1;
    private static final int POST_VIEW_TYPE_SPONSORED = 2;
    private static final int POST_VIEW_TYPE_SPONSORED_NEWS = 3;
    private static final int POST_VIEW_TYPE_SPONSORED_RECOGNITION = 4;
    private static final int POST_VIEW_TYPE_SPONSORED_ANNOUNCEMENT_EVENT = 5;
    private static final int POST_VIEW_TYPE_SPONSORED_PROMOTED = 9;
    private static final int POST_VIEW_TYPE_VIDEO = 15;
    private static final int POST_VIEW_TYPE_FILE = 16;
    private static final int POST_VIEW_TYPE_SHOUT_OUT = 18;
    private static final int POST_VIEW_TYPE_NEW_POST = 19;
    private static final int POST_VIEW_TYPE_SPONSORED_POLL = 22;
    private static final int TYPE_SHOW_PREVIOUS = 101;
    private static final int TYPE_COMMENT = 102;

    @NotNull
    private Context context;
    /**
     * Passed to each comment card and to the spot-mode CommentCardView constructor.
     */
    private boolean showComments;
    private boolean showReplies;
    @NotNull
    private ICoroutineContextProvider contextProvider;

    /**
     * Post-mode constructor: both comment flags default to true, and spotId and spotName stay
     * null.
     */
    public FeedAdapter(@Nullable Post groupPost,
                       @Nullable Groups group,
                       @NotNull Context context,
                       @NotNull ICoroutineContextProvider contextProvider
    ) {
        this.showComments = true;
        this.showReplies = true;

        this.post = groupPost;
        this.group = group;
        this.context = context;
        this.contextProvider = contextProvider;
    }

    /**
     * Spot-mode constructor: post stays null, so item counts, positions and view types all follow
     * the no-post branches.
     */
    public FeedAdapter(@Nullable String spotId,
                       @Nullable String spotName,
                       boolean showComments,
                       boolean showReplies,
                       @NotNull Context context,
                       @NotNull ICoroutineContextProvider contextProvider
    ) {
        this.showComments = true;
        this.showReplies = true;

        this.spotId = spotId;
        this.spotName = spotName;
        this.showComments = showComments;
        this.showReplies = showReplies;
        this.context = context;
        this.contextProvider = contextProvider;
    }

    @Nullable
    private String spotId;
    @Nullable
    private String spotName;
    /**
     * Read only when post is null; in post mode hasMoreComments uses the post's own comment count
     * instead.
     */
    private int totalCommentCount;
    @NotNull
    private List<Comment> comments = Collections.emptyList();
    @Nullable
    private Post post;
    @Nullable
    private Groups group;
    @Nullable
    private OnShowPreviousListener listener;

    @ExcludeGenerated
    private final int getPostViewType(final Post post) {
        String type = post.getType();


        // The emptiness check runs before the numeric comparison. A version of 6 returns NEW_POST
        // (19). A version of 5 falls through to the template and type checks.
        if (!ObjectHelper.isEmpty(post.getPostVersion()) && 5 < post.getPostVersion()) {
            return POST_VIEW_TYPE_NEW_POST;
        } else if ("LINK".equalsIgnoreCase(post.getTemplate())) {
            return POST_VIEW_TYPE_LINK;
        } else if (type == null || "NORMAL".equals(type)) {
            if (AttachmentTypeExtKt.isPostVideo(post)) {
                return POST_VIEW_TYPE_VIDEO;
            }
            if (AttachmentTypeExtKt.isPostFile(post)) {
                return POST_VIEW_TYPE_FILE;
            }
        } else if ("SPONSORED".equals(type)) {
            if ("PROMOTED_POST".equalsIgnoreCase(post.getTemplate())) {
                // Stays null when templateData is absent, which sends the post to the
                // announcement/event card below.
                CalrodexInfo linkData = null;

                TemplateData it = post.getTemplateData();
                if (it != null) {

                    linkData = it.getLinkData();
                }
                // link data is required for promoted posts
                if (linkData != null && ExtensionsKt.isNotEmpty(linkData.getLink())) {
                    return POST_VIEW_TYPE_SPONSORED_PROMOTED;
                } else {
                    // A promoted post with no usable link is drawn with the announcement/event
                    // card.
                    return POST_VIEW_TYPE_SPONSORED_ANNOUNCEMENT_EVENT;
                }
            } else if ("NEWS".equalsIgnoreCase(post.getTemplate())) {
                return POST_VIEW_TYPE_SPONSORED_NEWS;
            } else if ("BADGE".equalsIgnoreCase(post.getTemplate())) {
                return POST_VIEW_TYPE_SPONSORED_RECOGNITION;
            } else if ("ANNOUNCEMENT".equalsIgnoreCase(post.getTemplate()) ||
                    "EVENT".equalsIgnoreCase(post.getTemplate())) {
                return POST_VIEW_TYPE_SPONSORED_ANNOUNCEMENT_EVENT;
            } else if ("APPROVAL".equalsIgnoreCase(post.getTemplate()) || "CARD".equalsIgnoreCase(post.getTemplate())) {
                return POST_VIEW_TYPE_SHOUT_OUT;
            } else {
                // A post becomes a poll card only when its sponsored data exists, its app name
                // equals POLL ignoring case, and it carries a poll object. Any other sponsored
                // template gets the generic sponsored card.
                if(post.getSponsoredData() != null && "POLL".equalsIgnoreCase(post.getSponsoredData().getAppName()) && post.getSponsoredData().getPoll() != null) {
                    return POST_VIEW_TYPE_SPONSORED_POLL;
                }
                return POST_VIEW_TYPE_SPONSORED;
            }
        }

        return POST_VIEW_TYPE_STANDARD;
    }

    /**
     * notifies the adapter that this comment has been added at this position
     * @note: the provided position is not the adapter's position but the comment's position in the list
     */
    public final void insertComment(final int position, @NotNull List<Comment> commentList) {
        // The new list must already contain the inserted comment, because it is stored before the
        // notify call and RecyclerView reads the new item count from it. For example, with a post
        // and more comments to load, list index 0 becomes adapter position 2.
        this.comments = commentList;
        this.notifyItemInserted(this.toAdapterPosition(position));
    }

    /**
     * notifies the adapter that this comment has been removed from this position
     * @note: the provided position is not the adapter's position but the comment's position in the list
     */
    public final void removeComment(int position, @NotNull List<Comment> commentList) {
        this.comments = commentList;
        this.notifyItemRemoved(this.toAdapterPosition(position));
    }

    /**
     * notifies the adapter that this comment has been updated at this position
     * @note: the provided position is not the adapter's position but the comment's position in the list
     */
    public final void updateComment(int position, @NotNull List<Comment> commentList) {
        // The full rebind goes through the two-argument onBindViewHolder, which reads the comment
        // at the converted position from the list just stored.
        this.comments = commentList;
        this.notifyItemChanged(this.toAdapterPosition(position));
    }

    /**
     * notifies the adapter that this comment has been updated at this position with payload
     * @note: the provided position is not the adapter's position but the comment's position in the list
     */
    public final void updateCommentWithPayload(int position, @NotNull String payload, @NotNull List<Comment> commentList) {
        // The payload reaches the payload overload of onBindViewHolder, which hands it to the
        // comment card's bindPayload.
        this.comments = commentList;
        this.notifyItemChanged(this.toAdapterPosition(position), payload);
    }

    /**
     * notifies the adapter that this comment's reply has been updated at this position with payload
     * @note: the provided comment position is not the adapter's position but the comment's position in the list
     */
    public final void updateReply(int commentPosition, int replyPosition, @NotNull String payload, @NotNull List<Comment> commentList) {
        this.comments = commentList;
        // The payload stores the converted adapter position as its comment index, while the reply
        // index is passed through unchanged.
        final int pos = this.toAdapterPosition(commentPosition);
        final CommentReplyPayload data = new CommentReplyPayload();
        data.setName(payload);
        data.setCommentIndex(pos);
        data.setReplyIndex(replyPosition);

        this.notifyItemChanged(pos, data);
    }

    /**
     * notifies the adapter that this post has been updated
     */
    public final void updatePost(@NotNull final Post post, boolean state) {
        // When state is false, the new post is only stored and shows up the next time position 0
        // is bound.
        this.post = post;
        if (state) {
            this.notifyItemChanged(POSITION_POST);
        }
    }

    /**
     * notifies the adapter that this post has been updated with payload
     */
    public final void updatePostWithPayload(@NotNull Post post, @Nullable final Object payload) {
        this.post = post;
        // The payload is passed to the card's payload handling in the payload overload of
        // onBindViewHolder; a null payload reaches RecyclerView as a full change.
        this.notifyItemChanged(POSITION_POST, payload);
    }

    /**
     * Turns a comment-list index into an adapter position by skipping the leading rows. With a
     * post and more to load, index 3 becomes 5. With a post only, it becomes 4. With neither, it
     * stays 3.
     */
    private final int toAdapterPosition(int commentPos) {
        if (post == null) {
            return hasMoreComments() ? commentPos + 1 : commentPos; //offset by the show previous item
        }
        return hasMoreComments() ? commentPos + 2 : commentPos + 1; //offset by the post and the show previous item
    }

    /**
     * Does not notify the adapter; the caller must send the matching notify call.
     */
    public final void setComments(@NotNull final List<Comment> commentList) {
        this.comments = commentList;
    }

    public final void setListener(@Nullable OnShowPreviousListener listener) {
        this.listener = listener;
    }

    /**
     * Used only in spot mode, and it does not notify, so the show-previous row appears or
     * disappears only on a later refresh.
     */
    public final void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    /**
     * For example, a total of 15 with 10 loaded gives true. A total of 10 gives false even when
     * none are loaded, because it does not exceed the limit. A total of 15 with all 15 loaded also
     * gives false.
     */
    public final boolean hasMoreComments() {
        final int count = post == null ? totalCommentCount : (post != null ? post.getCommentsCount() : 0);
        return count > FEED_COMMENT_LIMIT && count > ObjectHelper.getSize(comments);
    }

    @Override
    public int getItemCount() {
        // For example, a post whose count is 25 with 10 comments loaded gives 12 rows: the post,
        // the show-previous row and 10 comments. Spot mode with 5 of 5 loaded gives 5.
        final int commentSize = ObjectHelper.getSize(comments);
        if (hasMoreComments()) {
            return post != null ? commentSize + 2 : commentSize + 1; //count load more and post
        }
        return post != null ? commentSize + 1 : commentSize; //count post
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Logger.debugCaller("holder: " + holder);
        // Position 0 is the post only in post mode; in spot mode it is a comment or the
        // show-previous row.
        if (position == POSITION_POST && post != null) {
            bindPostViewHolder(post, holder);
            return;
        }

        // The list index is the adapter position minus the leading rows, the reverse of
        // toAdapterPosition. With a post and the show-previous row, position 2 reads
        // comments.get(0).
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).getCardView().setEnableReplyValue(showComments);
            ((CommentViewHolder) holder).getCardView().setEnableReactionValue(showReplies);
            ((CommentViewHolder) holder).getCardView().setShowLoadMoreValue(true);

            if (post != null) {
                // hasMoreComments is evaluated again at bind time, so totalCommentCount or the
                // post count must agree with the row layout that was notified, or the index shifts
                // by one.
                if (hasMoreComments()) {
                    ((CommentViewHolder) holder).getCardView().setCommentCard(comments.get(position - 2)); //reduce for both post and show previous
                } else {
                    ((CommentViewHolder) holder).getCardView().setCommentCard(comments.get(position - 1)); //reduce since post is the 1st item
                }
            } else {
                if (hasMoreComments()) {
                    ((CommentViewHolder) holder).getCardView().setCommentCard(comments.get(position - 1)); //reduce since we have show previous button
                } else {
                    ((CommentViewHolder) holder).getCardView().setCommentCard(comments.get(position));
                }
            }
        } else if (holder instanceof PreviousCommentsViewHolder) {
            ((PreviousCommentsViewHolder) holder).bind();
        }
    }

    @Override
    @ExcludeGenerated
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position, @NotNull List<Object> payloads) {
        Logger.debugCaller("payload: " + payloads + " | holder: " + holder);
        // Each payload is applied in arrival order. An empty payload list goes to super, which in
        // RecyclerView.Adapter performs the full two-argument bind.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (holder instanceof FeedAdapter.CommentViewHolder) {
                    Logger.debugCaller("here " + holder);
                    if (hasMoreComments()) {
                        // Uses the same index offsets as the full bind: minus one for the
                        // show-previous row and minus one more for the post row.
                        if (post == null) {
                            ((CommentViewHolder) holder).getCardView().bindPayload(comments.get(position - 1), payload);
                        } else {
                            ((CommentViewHolder) holder).getCardView().bindPayload(comments.get(position - 2), payload);
                        }
                    } else {
                        if (post == null) {
                            ((CommentViewHolder) holder).getCardView().bindPayload(comments.get(position), payload);
                        } else {
                            ((CommentViewHolder) holder).getCardView().bindPayload(comments.get(position - 1), payload);
                        }
                    }
                } else if (post != null) {
                    // Payloads on the post row go to whichever card holder matches. On the generic
                    // sponsored card, "SPONSORED_ACTION_REFRESH" rebinds the whole sponsored post,
                    // while other values go to handlePayload. Holders that match no branch here
                    // leave payloads unhandled.
                    if (holder instanceof TredenaryPostCardHolder) {  //POST_VIEW_TYPE_SPONSORED
                        final Post sponsoredPost = post;
                        if ("SPONSORED_ACTION_REFRESH".equals(payload)) {
                            ((TredenaryPostCardHolder) holder).getView().bindSponsoredPost(sponsoredPost, false);
                        } else {
                            ((TredenaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                        }
                    } else if (holder instanceof DenaryPostCardHolder) { //POST_VIEW_TYPE_SPONSORED_NEWS
                        final Post sponsoredPost = post;
                        ((DenaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                    } else if (holder instanceof NonaryPostCardHolder) { //POST_VIEW_TYPE_SHOUT_OUT
                        final Post sponsoredPost = post;
                        ((NonaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                    } else if (holder instanceof QuaternaryPostCardHolder) { //POST_VIEW_TYPE_LINK
                        final Post sponsoredPost = post;
                        ((QuaternaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                    } else if (holder instanceof SeptendenaryPostCardHolder) { //POST_VIEW_TYPE_VIDEO
                        final Post sponsoredPost = post;
                        ((SeptendenaryPostCardHolder) holder).getView().bindPost(sponsoredPost, payload, false);
                    } else if (holder instanceof SecondaryPostCardHolder) { //POST_VIEW_TYPE_FILE
                        final Post sponsoredPost = post;
                        ((SecondaryPostCardHolder) holder).getView().bindPost(sponsoredPost, payload, false);
                    } else if (holder instanceof SeptenaryPostCardHolder) { //POST_VIEW_TYPE_SPONSORED_PROMOTED
                        final Post sponsoredPost = post;
                        ((SeptenaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                    } else if (holder instanceof QuattuordenaryPostCardHolder) { //POST_VIEW_TYPE_STANDARD
                        final Post sponsoredPost = post;
                        ((QuattuordenaryPostCardHolder) holder).getView().bindPost(sponsoredPost, payload, false);
                    } else if (holder instanceof DuodenaryPostCardHolder) { //POST_VIEW_TYPE_SPONSORED_RECOGNITION
                        final Post sponsoredPost = post;
                        ((DuodenaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                    } else if (holder instanceof OctonaryPostCardHolder) { //POST_VIEW_TYPE_SPONSORED_ANNOUNCEMENT_EVENT
                        final Post sponsoredPost = post;
                        ((OctonaryPostCardHolder) holder).getView().handlePayload(sponsoredPost, payload, false);
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Returns a comment-list index, not an adapter position, so the result can be passed straight
     * to the insert, remove and update methods. It returns the first match when ids repeat and -1
     * when there is no match.
     */
    public final int indexOfComment(@NotNull String id) {
        final int size = ObjectHelper.getSize(comments);
        for (int i = 0; i < size; i++) {
            if (ObjectHelper.isSame(comments.get(i).getId(), id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // In post mode, position 0 is the post and position 1 is the show-previous row when more
        // comments exist. In spot mode, the show-previous row is at 0. Every other position is a
        // comment.
        if (post != null) {
            if (position == POSITION_POST) {
                return getPostViewType(post);
            } else if (position == 1 && hasMoreComments()) {
                return TYPE_SHOW_PREVIOUS;
            }
        } else if (position == 0 && hasMoreComments()) {
            return TYPE_SHOW_PREVIOUS;
        }
        return TYPE_COMMENT;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        // TYPE_COMMENT builds a comment card whose constructor depends on the mode. STANDARD (0)
        // has no case of its own and, like any unlisted id, falls to the default standard card.
        switch (viewType) {
            case POST_VIEW_TYPE_SPONSORED:
                return new TredenaryPostCardHolder(createSponsoredCardView());
            case POST_VIEW_TYPE_SPONSORED_RECOGNITION:
                return new DuodenaryPostCardHolder(createRecognitionCardView());
            case POST_VIEW_TYPE_SPONSORED_ANNOUNCEMENT_EVENT:
                return new OctonaryPostCardHolder(createAnnouncementCardView());
            case POST_VIEW_TYPE_SPONSORED_NEWS:
                return new DenaryPostCardHolder(createNewsCardView());
            case POST_VIEW_TYPE_SHOUT_OUT:
                return new NonaryPostCardHolder(createApprovalCardView());
            case POST_VIEW_TYPE_LINK:
                return new QuaternaryPostCardHolder(createLinkCardView());
            case POST_VIEW_TYPE_SPONSORED_PROMOTED:
                return new SeptenaryPostCardHolder(createPromotedCardView());
            case POST_VIEW_TYPE_VIDEO:
                return new SeptendenaryPostCardHolder(createVideoCardView());
            case POST_VIEW_TYPE_FILE:
                return new SecondaryPostCardHolder(createFileCardView());
            case POST_VIEW_TYPE_NEW_POST:
                return new QuindenaryPostCardHolder(createUpdateAppView());
            case TYPE_SHOW_PREVIOUS:
                // Inflated with a null parent, so the layout root gets no layout params from the
                // RecyclerView.
                final View view = LayoutInflater.from(context).inflate(R.layout.item_show_prev_comments, null,
                        false);
                return new PreviousCommentsViewHolder(view);
            case TYPE_COMMENT:
                if (post != null) {
                    return new CommentViewHolder(createPostCardView());
                } else {
                    return new CommentViewHolder(createSpotCardView());
                }
            case POST_VIEW_TYPE_SPONSORED_POLL:
                return new UndenaryPostCardHolder(createPollPostCardView());
            default:
                return new QuattuordenaryPostCardHolder(createStandardCardView());
        }
    }

    @ExcludeGenerated
    @NotNull
    public final CommentCardView createPostCardView() {
        // Reads the post and group held when the card is created.
        return new CommentCardView(context, post, group, contextProvider).setup();
    }

    @ExcludeGenerated
    @NotNull
    public final CommentCardView createSpotCardView() {
        // Receives the spot id, spot name and both comment flags set by the spot-mode constructor.
        return new CommentCardView(context, spotId, spotName, showComments, showReplies, contextProvider).setup();
    }

    @ExcludeGenerated
    @NotNull
    public final PostCardSwitcherView2 createStandardCardView() {
        return new PostCardSwitcherView2(context);
    }

    @ExcludeGenerated
    @NotNull
    public final PostContainerView createFileCardView() {
        return new PostContainerView(context);
    }

    @ExcludeGenerated
    @NotNull
    public final PostCardContainerView createVideoCardView() {
        return new PostCardContainerView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final SponsoredPostView createSponsoredCardView() {
        return new SponsoredPostView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final LinkPostCardView createPromotedCardView() {
        return new LinkPostCardView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final TemplatePostCardView createLinkCardView() {
        return new TemplatePostCardView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final SponsoredScheduledFeedCardView createApprovalCardView() {
        // The true argument is passed to this view's constructor unchanged.
        return new SponsoredScheduledFeedCardView(context, true);
    }

    @ExcludeGenerated
    @NotNull
    public final PostCardView createRecognitionCardView() {
        return new PostCardView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final EventPostCardView createAnnouncementCardView() {
        // initializeView is called on the new view before the holder receives it.
        return new EventPostCardView(context, null).initializeView();
    }

    @ExcludeGenerated
    @NotNull
    public final NewsPostView createNewsCardView() {
        return new NewsPostView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final PollPostCardView createPollPostCardView() {
        return new PollPostCardView(context, null);
    }

    @ExcludeGenerated
    @NotNull
    public final UpdateAppView createUpdateAppView() {
        return new UpdateAppView(context, null);
    }

    /**
     * Each branch keeps its own order: any reset call such as collapse, expand or full text comes
     * before the bind call, and adjustLayoutForOverlay comes after it. A holder type not listed here is
     * left unbound.
     */
    @ExcludeGenerated
    public final void bindPostViewHolder(@NotNull Post postData, @NotNull RecyclerView.ViewHolder holder) {
        // Matches holders with instanceof in a fixed order, so the first matching holder type
        // decides the branch.
        if (holder instanceof QuattuordenaryPostCardHolder) {
            SCLogsManager.getInstance().d("StandardViewHolder");
            final QuattuordenaryPostCardHolder standardViewHolder = (QuattuordenaryPostCardHolder) holder;
            // In the standard, video and file branches, the view's release-style call comes after
            // bind rather than before it.
            standardViewHolder.getView().bindPost(postData, null, false);
            standardViewHolder.getView().release();
        } else if (holder instanceof SeptendenaryPostCardHolder) {
            SCLogsManager.getInstance().d("VideoViewHolder");
            final SeptendenaryPostCardHolder videoViewHolder = (SeptendenaryPostCardHolder) holder;
            videoViewHolder.getView().bindPost(postData, null, false);
            videoViewHolder.getView().releaseCards();
        } else if (holder instanceof SecondaryPostCardHolder) {
            SCLogsManager.getInstance().d("FileViewHolder");
            final SecondaryPostCardHolder fileViewHolder = (SecondaryPostCardHolder) holder;
            fileViewHolder.getView().bindPost(postData, null, false);
            fileViewHolder.getView().releaseViews();
        } else if (holder instanceof SeptenaryPostCardHolder) {
            SCLogsManager.getInstance().d("PromotedPostViewHolder");
            final SeptenaryPostCardHolder promotedPostViewHolder = (SeptenaryPostCardHolder) holder;
            promotedPostViewHolder.getView().collapseDescription();
            promotedPostViewHolder.getView().bindPost3(postData, false);
            promotedPostViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof OctonaryPostCardHolder) {
            SCLogsManager.getInstance().d("SponsoredAnnouncementEventViewHolder");
            final OctonaryPostCardHolder sponsoredEventViewHolder = (OctonaryPostCardHolder) holder;
            sponsoredEventViewHolder.getView().expandText();
            sponsoredEventViewHolder.getView().bindEventPost(postData, false);
            sponsoredEventViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof DenaryPostCardHolder) {
            SCLogsManager.getInstance().d("SponsoredNewsViewHolder");
            final DenaryPostCardHolder sponsoredViewHolder = (DenaryPostCardHolder) holder;
            sponsoredViewHolder.getView().bindNewsPost(postData, false);
            sponsoredViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof DuodenaryPostCardHolder) {
            SCLogsManager.getInstance().d("SponsoredRecoginitionViewHolder");
            final DuodenaryPostCardHolder sponsoredViewHolder = (DuodenaryPostCardHolder) holder;
            sponsoredViewHolder.getView().showFullText();
            sponsoredViewHolder.getView().bindPost10(postData, false);
            sponsoredViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof TredenaryPostCardHolder) {
            SCLogsManager.getInstance().d("SponsoredViewHolder");
            final TredenaryPostCardHolder sponsoredViewHolder = (TredenaryPostCardHolder) holder;
            sponsoredViewHolder.getView().showFullText();
            sponsoredViewHolder.getView().bindSponsoredPost(postData, false);
            sponsoredViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof NonaryPostCardHolder) {
            SCLogsManager.getInstance().d("SponsoredApprovalFeedViewHolder");
            final NonaryPostCardHolder sponsoredViewHolder = (NonaryPostCardHolder) holder;
            sponsoredViewHolder.getView().bindScheduledPost(postData, false);
            sponsoredViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof QuaternaryPostCardHolder) {
            SCLogsManager.getInstance().d("LinkViewHolder");
            final QuaternaryPostCardHolder linkViewHolder = (QuaternaryPostCardHolder) holder;
            linkViewHolder.getView().removeCollapseLimit();
            linkViewHolder.getView().setPost2(postData, false);
            linkViewHolder.getView().adjustLayoutForOverlay();
        } else if (holder instanceof UndenaryPostCardHolder) {
            SCLogsManager.getInstance().d("SponsoredPollPostViewHolder");
            final UndenaryPostCardHolder sponsoredPollViewHolder = (UndenaryPostCardHolder) holder;
            sponsoredPollViewHolder.getView().expandContent();
            sponsoredPollViewHolder.getView().bindPost7(postData, false);
            sponsoredPollViewHolder.getView().adjustLayoutForOverlay();
        }
    }


    @ExcludeGenerated
    @NotNull
    public final ThemeColors getThemeManager() {
        // Looked up again on each call; the show-previous row uses it for its text color every
        // time it binds.
        ThemeColors themeColors = ThemeColors.getInstance(context);
        return themeColors;
    }

    /**
     * Set through setListener and triggered only by a click on the show-previous row.
     */
    public interface OnShowPreviousListener {
        void onShowPrevious();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; bind methods use
     * getCardView to reach the comment card.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private final CommentCardView cardView;

        public CommentViewHolder(@NotNull CommentCardView cardView) {
            super(cardView);
            this.cardView = cardView;

        }

        @NotNull
        public final CommentCardView getCardView() {
            return this.cardView;
        }
    }

    public final class PreviousCommentsViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        private SCTextView showPreviousText;

        public PreviousCommentsViewHolder(@NotNull View view) {
            super(view);
            // The cast requires the show-previous layout to contain a tv_show_previous view of
            // type SCTextView.
            View findViewById = view.findViewById(R.id.tv_show_previous);
            this.showPreviousText = (SCTextView) findViewById;
        }

        /**
         * Recolors the text and sets a new click listener each time the row is bound.
         */
        public final void bind() {
            ColoriseUtil.coloriseText(showPreviousText, FeedAdapter.this.getThemeManager().getTextDarkColor());
            View view = showPreviousText;
            final FeedAdapter adapter = FeedAdapter.this;

            view.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // The listener is read when the click happens, not when bind runs, so calling
                    // setListener after the row is bound still takes effect.
                    OnShowPreviousListener listener = adapter.listener;
                    if (listener != null) {
                        listener.onShowPrevious();
                    }
                }
            });
        }
    }
}
