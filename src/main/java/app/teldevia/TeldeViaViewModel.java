/*
 * Loads paged likes or reactions for one post or comment and publishes them as events.
 * refreshLikes and loadMoreIfNeeded send requests through PostService. Answers arrive later on the
 * event bus in onReactDataReceived or onViewdataReceived, which merge each page into likes and
 * call publishLikes. isLoading spans that round trip. The instance registers for events in its
 * constructor and unregisters in onCleared.
 */
package app.teldevia;

import com.squareup.otto.Subscribe;
import kotlin.collections.CollectionsKt;
import app.events.OnReactDataReceived;
import app.events.OnViewsDataReceived;
import app.events.ReactionCountReceivedEvent;
import app.feed5.PostService;
import spot.likes.TeldeViaBasePresenter;

import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.teldevia.models.request.TeldeViaRequest;
import com.garrivik.milestone.teldevia.models.response.TeldeViaAnalyticsData;
import com.garrivik.milestone.teldevia.models.response.TeldeViaData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * app.teldevia.TeldeViaViewModel
 *
 * a viewmodel class for data management for views and reactions for all contents
 */
public final class TeldeViaViewModel extends TeldeViaBasePresenter {
	@NotNull
	private final PostService apiService;
	/**
	 * Set when a request is sent and cleared by either result handler; while it is true,
	 * loadMoreIfNeeded does nothing.
	 */
	private boolean isLoading;
	@Nullable
	private final String contentId;
	@Nullable
	private final String parentId;
	@NotNull
	private List<TeldeViaData> likes;
	/**
	 * Kept from the last refreshLikes so later pages reuse it; reaction requests always send -1
	 * instead.
	 */
	private int teldeViaType = -1;

	/**
	 * The page counter advances before sending. A non-empty post id wins and requests the likes
	 * list; a comment's reactions are fetched only when the post id is empty.
	 */
	private final void requestNextPage(int pageSize, String channelId) {
		isLoading = true;
		setPageNumber(getPageNumber() + 1);
		if (!ObjectHelper.isEmpty(getPostId())) {
			fetchLikes(getPageNumber(), TeldeViaBasePresenter.Companion.getDefaultPageSize(), teldeViaType, channelId);
		} else if (!ObjectHelper.isEmpty(getCommentId())) {
			fetchReactions(getPageNumber(), TeldeViaBasePresenter.Companion.getDefaultPageSize(), channelId);
		}
	}

	private final void fetchReactions(int page, int pageSize, String channelId) {
		TeldeViaRequest request = buildRequest(page, pageSize, -1, channelId);
		apiService.fetchReactions(request);
	}

	private final void fetchLikes(int page, int pageSize, int teldeViaType, String channelId) {
		TeldeViaRequest request = buildRequest(page, pageSize, teldeViaType, channelId);
		apiService.fetchReactionsList(request);
	}

	public final void loadMoreIfNeeded(int lastVisiblePosition, @NotNull String channelId) {
		// Pages in only when nothing is pending, the last visible row is within half a page of the
		// end, and at least a third of a page has been scrolled. With a page size of 20, 20/2 is
		// 10 and 20/3 is 6, so with 20 items row 12 triggers but row 5 does not.
		if (!isLoading && lastVisiblePosition + TeldeViaBasePresenter.Companion.getDefaultPageSize() / 2 >= likes.size() && lastVisiblePosition >= TeldeViaBasePresenter.Companion.getDefaultPageSize() / 3) {
			if (!(getReachedEnd())
					&& !(getHasMore())) {
				// Set before requesting so repeated scroll calls send one request; a non-empty
				// result resets it.
				setReachedEnd(true);
				requestNextPage(getPageSize(), channelId);
			}
		}
	}

	public final void refreshLikes(int teldeViaType, @NotNull String channelId) {
		this.teldeViaType = teldeViaType;
		isLoading = true;
		// Restarting at page 0 makes the result handlers clear the old list before adding the new
		// page.
		setPageNumber(0);
		fetchLikes(getPageNumber(), TeldeViaBasePresenter.Companion.getDefaultPageSize(), teldeViaType, channelId);
	}

	public final void fetchTotals(@NotNull String channelId) {
		// Unlike paging, a comment id wins here and is sent together with the post id.
		if (!ObjectHelper.isEmpty(getCommentId())) {
			apiService.fetchReactionCount(channelId, getPostId(), getCommentId());
		} else if (!ObjectHelper.isEmpty(getPostId())) {
			apiService.fetchReactionCount(channelId, getPostId(), null);
		}
	}

	@Subscribe
	public final void onReactDataReceived(@Nullable OnReactDataReceived event) {
		TeldeViaAnalyticsData data = event != null ? event.getTeldeViaAnalyticsData() : null;
		// -1 marks a missing event or payload, so nothing is cleared and the current list is
		// republished.
		int pageNumber = data != null ? data.getPageNumber() : -1;
		isLoading = false;
		likes = filterItems(likes);
		if (pageNumber == 0) {
			likes.clear();
		}
		if (data != null) {
			if (event.getTeldeViaAnalyticsData().getReactions() != null
					&& event.getTeldeViaAnalyticsData().getReactions().size() > 0) {
				// A non-empty page clears both flags so loadMoreIfNeeded can ask again; an empty
				// page leaves reachedEnd set, which stops further paging.
				setHasMore(false);
				setReachedEnd(false);

				if (pageNumber == 0) {
					likes.clear();
				}
				Logger.debugCaller("previous likes list size: " + likes.size());
				List<TeldeViaData> list = likes;
				List<TeldeViaData> reactions = event.getTeldeViaAnalyticsData().getReactions();
				list.addAll(reactions);
				Logger.debugCaller("previous likes list size: " + likes.size());
			}
		}
		publishLikes(likes);
	}

	@Subscribe
	public final void onReactionCountReceived(@NotNull ReactionCountReceivedEvent onReactionCountReceived) {

		if (!ObjectHelper.isEmpty(onReactionCountReceived)
				&& !ObjectHelper.isEmpty(onReactionCountReceived.getReactionCount().getReactionsCount())) {
			postEvent(new TeldeViaEvents.ReactionCountEvent(onReactionCountReceived));
		}
	}

	@Subscribe
	public final void onViewdataReceived(@Nullable OnViewsDataReceived onViewsDataReceived) {
		isLoading = false;
		likes = filterItems(likes);
		// The clear here uses this view model's own page counter, not a page number from the
		// event.
		if (onViewsDataReceived != null) {
			if (onViewsDataReceived.getTeldeViaAnalyticsData().getLikes() != null
					&& onViewsDataReceived.getTeldeViaAnalyticsData().getLikes().size() > 0) {
				setHasMore(false);
				setReachedEnd(false);

				if (getPageNumber() == 0) {
					likes.clear();
				}
				Logger.debugCaller("previous likes list size: " + likes.size());
				List<TeldeViaData> list = likes;
				// This local shadows the field, so the next line reads this.likes explicitly.
				List<TeldeViaData> likes = onViewsDataReceived.getTeldeViaAnalyticsData().getLikes();
				list.addAll(likes);
				Logger.debugCaller("previous likes list size: " + this.likes.size());
			}
		}
		publishLikes(likes);
	}

	public final void publishLikes(@NotNull List<? extends TeldeViaData> teldeViaDataList) {
		postEvent(new TeldeViaEvents.EmptyStateEvent(teldeViaDataList.isEmpty()));
		postEvent(new TeldeViaEvents.ListEvent(teldeViaDataList));
	}

	@NotNull
	public final List<TeldeViaData> getLikesList() {
		// Returns a copy; getLikes returns the live list that later pages mutate.
		return CollectionsKt.toList(likes);
	}

	@NotNull
	public final List<TeldeViaData> getLikes() {
		return likes;
	}

	@Override
	protected void onCleared() {
		unregister();
		super.onCleared();
	}

	public TeldeViaViewModel(@NotNull PostService apiService, @Nullable String contentId, @Nullable String parentId) {
		super();
		this.apiService = apiService;
		this.contentId = contentId;
		this.parentId = parentId;
		register();
		// The content id becomes the post id and the parent id the comment id, and these choose
		// likes or reactions mode.
		this.setPostId(contentId);
		this.setCommentId(parentId);
		this.likes = new ArrayList<TeldeViaData>();
	}

}
