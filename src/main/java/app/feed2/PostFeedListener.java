/*
 * Callback contract between a post feed and its host. It covers loading, refreshing and paging,
 * per-post actions such as likes, reactions, votes, comments, reports, hides, deletes, pins and
 * saves, lifecycle and visibility changes, and read access to the feed's post lists.
 */
package app.feed2;

import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.report.ReportTarget;

import app.events.PinUnpinEvent;

@ExcludeGenerated
public interface PostFeedListener {

    boolean isLoading();
    void onRefresh();
    void onLoadMore();

    void onScrollEnd();

    void onLikeChanged(@Nullable NewLike newLike, boolean isReaction);
    void onReactionChanged(@Nullable NewLike newLike, boolean isReaction);
    void onVoteChanged(int index, boolean likeChanged);

    void onCommentAdded(int index, int comments, boolean postDetails);
    void onShareClicked();
    void onActionPerformed(int type, @NotNull String actionType);


    void onFollowChanged(int index, boolean like);
    void onPollClosed();
    void onPostReported(int index, @NotNull String reportReason);
    void onPostHidden(@Nullable String postId);
    void onPostDeleted(int index);

    void onPause();
    void onResume();
    void onVisibilityChanged(boolean isVisible);
    void onMediaChanged(int index, int mediaType, boolean showCallouts);
    void onPostOpened(@Nullable String postId);
    void onPostExpanded(int index);

    void onFeedUpdated();
    void onRetry();
    void onPostPinned(int index);
    void pinPost(@NotNull PinUnpinEvent pinEvent);

    void onPostSaved(int index);
    void onClearAll();

    /**
     * Both list getters are non-null by contract, so implementations return an empty list instead
     * of null.
     */
    @NotNull
    List<Post> getPinnedPosts();

    @NotNull
    List<Post> getPostList();

    /**
     * May return null, so callers check before use.
     */
    @Nullable
    ReportTarget getPollState();

}
