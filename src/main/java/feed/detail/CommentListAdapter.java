/*
 * Shows a list of comments as CommentCardView rows in a RecyclerView. The two constructors set up
 * two modes: one keeps a post and group, the other a channel id, a channel name and reply/author
 * flags. onCreateViewHolder picks the card constructor by whether post is null. Full binds apply
 * the flags and the comment, while payload binds only refresh upload progress.
 */
package feed.detail;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.models.Comment;
import com.garrivik.milestone.models.CommentReplyPayload;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ExcludeGenerated;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.CommentCardView;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CardViewHolder> {

	@Nullable
	private Post post;

	@Nullable
	private String channelId;

	@Nullable
	private String channelName;

	@Nullable
	private Groups groups;

	/**
	 * Both default to true, and the post/group constructor leaves them that way.
	 */
	private boolean showReplyButton = true;
	private boolean showAuthor = true;

	/**
	 * Starts empty, so the list shows no rows until setComments is called.
	 */
	@NotNull
	private List<Comment> comments = CollectionsKt.emptyList();

	public final class CardViewHolder extends RecyclerView.ViewHolder {

		@NotNull
		private final CommentCardView cardView;

		public CardViewHolder(@NotNull CommentCardView cardView) {
			super(cardView);
			Intrinsics.checkNotNullParameter(cardView, "cardView");
			this.cardView = cardView;
		}

		@NotNull
		public final CommentCardView getCardView() {
			return cardView;
		}
	}

	@NotNull
	private ICoroutineContextProvider contextProvider;

	/**
	 * Leaves channelId and channelName null, so if post is also null the cards get null channel
	 * values.
	 */
	public CommentListAdapter(@Nullable Post post, @Nullable Groups channel, @NotNull ICoroutineContextProvider contextProvider) {
		Intrinsics.checkNotNullParameter(contextProvider, "contextProvider");
		this.post = post;
		this.groups = channel;
		this.contextProvider = contextProvider;
	}

	@Override
	public void onBindViewHolder(@NotNull CardViewHolder holder, int position, @NotNull List<Object> payloads) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		Intrinsics.checkNotNullParameter(payloads, "payloads");
		// With no payloads the base class falls through to the two-argument bind for a full
		// rebind.
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			for (Object object : payloads) {
				// Payloads of any other type are ignored.
				if (object instanceof CommentReplyPayload) {
					CommentReplyPayload commentReplyPayload = (CommentReplyPayload) object;
					// replyIndex is used only for this log line and must be within comments, or
					// get throws.
					Logger.debugCaller(comments.get(commentReplyPayload.getReplyIndex()).getText() + " --- " + comments.get(commentReplyPayload.getReplyIndex()).getUploadPercent());
					// Progress comes from the comment at the bound position, not from replyIndex.
					holder.getCardView().updateUploadProgress(comments.get(position));
				}
			}
		}
	}

	@Override
	public void onBindViewHolder(@NotNull final CardViewHolder holder, final int position) {
		Intrinsics.checkNotNullParameter(holder, "holder");
		Logger.debugCaller(comments.get(position).getText() + "---" + comments.get(position).getUploadPercent());
		holder.getCardView().setEnableReplyValue(showReplyButton);
		// The reaction setting takes the showAuthor flag.
		holder.getCardView().setEnableReactionValue(showAuthor);
		// Load-more is always hidden on these cards.
		holder.getCardView().setShowLoadMoreValue(false);
		holder.getCardView().setCommentCard(comments.get(position));
	}

	/**
	 * Leaves post and groups null, so onCreateViewHolder always takes the channel-based card.
	 */
	public CommentListAdapter(@Nullable String channelId, @Nullable String channelName, boolean enableReplyButton, boolean showAuthor, @NotNull ICoroutineContextProvider contextProvider) {
		Intrinsics.checkNotNullParameter(contextProvider, "contextProvider");
		this.channelId = channelId;
		this.channelName = channelName;
		this.showReplyButton = enableReplyButton;
		this.showAuthor = showAuthor;
		this.contextProvider = contextProvider;
	}

	/**
	 * Only swaps the reference and does not notify the RecyclerView, so the caller must signal the
	 * change.
	 */
	public final void setComments(@NotNull List<Comment> list) {
		Intrinsics.checkNotNullParameter(list, "<set-?>");
		comments = list;
	}

	@Override
	public int getItemCount() {
		int size = ObjectHelper.getSize(comments);
		return size;
	}

	@ExcludeGenerated
	@NotNull
	public final CommentCardView createPostCardView(@NotNull ViewGroup parent) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		Context context = parent.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "parent.context");
		return new CommentCardView(context, channelId, channelName, showReplyButton, showAuthor, contextProvider).setup();
	}

	@ExcludeGenerated
	@NotNull
	public final CommentCardView createGroupCardView(@NotNull ViewGroup parent) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		Context context = parent.getContext();
		Intrinsics.checkNotNullExpressionValue(context, "parent.context");
		return new CommentCardView(context, post, groups, contextProvider).setup();
	}

	@Override
	@NotNull
	public CardViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
		Intrinsics.checkNotNullParameter(parent, "parent");
		// viewType is ignored; a null post selects the channel-based card and any other value the
		// post/group card.
		return post == null ? new CardViewHolder(createPostCardView(parent)) : new CardViewHolder(createGroupCardView(parent));
	}
}
