/*
 * Sends search requests for posts, users and channel groups, then turns the responses delivered to
 * the @Subscribe handlers into SearchState values on one shared flow. The handlers are registered
 * in the constructor and unregistered in onCleared. Result states are built only while at least
 * one collector is subscribed. The user search request is built once with the user and channel
 * ids, and later calls change only its search text.
 */
package app.search.viewmodel;

import com.squareup.otto.Subscribe;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;

import kotlin.text.StringsKt;

import search.api.SearchRepository;

import attachment.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import app.events.JoinedFeedGroupSearchSuccessEvent;
import app.events.SearchPostWithTextResponse;
import app.events.SearchUserWithTextResponse;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.groups3.GroupsApiClient;

public final class SearchViewModel extends BaseViewModel {

	/**
	 * Built once in the constructor and reused by searchUsers; its channel also feeds
	 * searchPostsInChannel.
	 */
	@NotNull
	private final SearchUserRequest userSearchRequest;

	/**
	 * The screen collects the results from here; with no collector they are dropped.
	 */
	@NotNull
	private final MutableSharedFlow<SearchState> searchEvents = SharedFlowKt.MutableSharedFlow(0, 16, BufferOverflow.DROP_OLDEST);

	@NotNull
	public final MutableSharedFlow<SearchState> getSearchEvents() {
		return searchEvents;
	}

	/**
	 * tryEmit never suspends; with no replay and a buffer of 16 that drops the oldest entry, a
	 * slow collector loses older states first, and with no collector the value is discarded.
	 */
	private void postState(SearchState state) {
		searchEvents.tryEmit(state);
	}

	/**
	 * True while at least one coroutine collects searchEvents; the handlers use it to skip
	 * building states nobody will receive.
	 */
	private boolean isActive() {
		return searchEvents.getSubscriptionCount().getValue() > 0;
	}

	/**
	 * The user id and channel id are read once here, so a later change to either is not picked up
	 * by this instance.
	 */
	public SearchViewModel() {
		register();
		userSearchRequest = new SearchUserRequest();
		userSearchRequest.set_user(UserRepository.Companion.getInstance().getUserId());
		userSearchRequest.set_channel(CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId());
	}

	public final void searchPosts(@NotNull SearchPostWithTextRequest searchRequest) {
		Intrinsics.checkNotNullParameter(searchRequest, "searchRequest");
		// Idle goes out before the request so the screen can clear old results while the new ones
		// load.
		postState(SearchState.Idle.INSTANCE);
		SearchRepository.getInstance().searchPostsWithText(searchRequest);
	}

	public final void searchUsers(@NotNull String searchText) {
		Intrinsics.checkNotNullParameter(searchText, "searchText");
		// Overwrites the text on the shared request, so only the latest text is sent with each
		// call.
		userSearchRequest.setSearchText(searchText);
		SearchRepository.getInstance().searchUsers(userSearchRequest);
	}

	public final void searchPostsInChannel(@NotNull String searchText) {
		Intrinsics.checkNotNullParameter(searchText, "searchText");
		// Always asks for page 0, with the channel captured at construction.
		GroupsApiClient.getInstance().fetchGroupsMeta(userSearchRequest.get_channel(), 0, searchText);
	}


	@Subscribe
	public final void onUserSearchResult(@NotNull SearchUserWithTextResponse searchPostWithTextResponse) {
		Intrinsics.checkNotNullParameter(searchPostWithTextResponse, "searchPostWithTextResponse");
		final List<SpotUser> spotUser = searchPostWithTextResponse.getUserList();
		// Reverses the response's own list in place, e.g. [a, b, c] becomes [c, b, a], so the
		// event's list is changed as well.
		CollectionsKt.reverse(spotUser);
		if (isActive()) {
			postState(new SearchState.UserResults(spotUser));
		}
	}

	@Subscribe
	public final void onSearchPostWithTextResponse(@NotNull SearchPostWithTextResponse response) {
		Intrinsics.checkNotNullParameter(response, "response");
		if (isActive()) {
			postState(new SearchState.PostResults(response.getSearchTerm(), response.getPostList()));
		}
	}

	@Subscribe
	public final void onJoinedGroupSearchSuccess(@NotNull JoinedFeedGroupSearchSuccessEvent event) {
		Intrinsics.checkNotNullParameter(event, "event");
		List<Groups> filteredGroupList = new ArrayList<>();
		// only keep results when they belong to the current channel
		List<Groups> groupsList = event.getGroupsList();
		// An empty list, a null first element, a null channel or a null current spot id all leave
		// filteredGroupList empty, yet a GroupResults carrying the event's search text is still
		// emitted below.
		if (groupsList != null && !ObjectHelper.isEmpty(groupsList) && groupsList.get(0) != null) {
			final Groups groups = groupsList.get(0);
			Intrinsics.checkNotNull(groups);
			if (groups.getChannel() != null && CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId() != null) {
				// Only the first group's channel is checked, ignoring case, and it stands for the
				// whole list.
				if (StringsKt.equals(CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId(), groups.getChannel(), true)) {
					for (final Groups sortedGroups : groupsList) {
						Intrinsics.checkNotNull(sortedGroups);
						// Only groups the user is a member of are kept.
						if (sortedGroups.isMember()) {
							filteredGroupList.add(sortedGroups);
						}
					}
					Function2<Groups, Groups, Integer> groupNameComparator = GroupNameComparator.INSTANCE;
					// Sorts the kept groups in ascending order using GroupNameComparator.
					CollectionsKt.sortWith(filteredGroupList, (o1, o2) -> groupNameComparator.invoke(o1, o2));
				}
			}
		}
		if (isActive()) {
			postState(new SearchState.GroupResults(filteredGroupList, event.getSearchText()));
		}
	}

	/**
	 * Ordering used to sort the member groups before they are emitted.
	 */
	static final class GroupNameComparator extends Lambda<Integer> implements Function2<Groups, Groups, Integer> {
		public static final GroupNameComparator INSTANCE = new GroupNameComparator();

		GroupNameComparator() {
			super(2);
		}

		@Override
		@NotNull
		public final Integer invoke(Groups o1, Groups o2) {
			String name = o1.component10();
			java.lang.String name2 = o2.component10();
			// Lower-cases with Locale.ROOT so the order ignores case and the device locale, e.g.
			// "beta" vs "Alpha" compares "alpha" and "beta", putting Alpha first; both values must
			// be non-null.
			return name.toLowerCase(Locale.ROOT).compareTo(name2.toLowerCase(Locale.ROOT));
		}
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		// Unregisters after the base cleanup so no handler runs on a cleared model.
		unregister();
	}
}
