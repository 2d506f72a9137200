package app.search.viewmodel;

import cl.h_2;

import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ObjectHelper;

import en.g_2;

import search.api.SearchRepository;

import attachment.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import km.n_2;

import org.jetbrains.annotations.NotNull;

import app.events.JoinedFeedGroupSearchSuccessEvent;
import app.events.SearchPostWithTextResponse;
import app.events.SearchUserWithTextResponse;

import vm.p_2;

import app.util2.l_2;
import app.util2.m_2;

import app.groups3.GroupsApiClient;

public final class SearchViewModel extends BaseViewModel {

	@NotNull
	private final SearchUserRequest userSearchRequest;

	/**
	 * register here is undone by unregister in onCleared.
	 */
	public SearchViewModel() {
		register();
		userSearchRequest = new SearchUserRequest();
		// The user id and spot id are read once. Every later user search and channel fetch reuses
		// them, even if the current spot changes afterwards.
		userSearchRequest.set_user(UserRepository.Companion.getInstance().getUserId());
		userSearchRequest.set_channel(CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId());
	}

	public final void searchPosts(@NotNull SearchPostWithTextRequest searchRequest) {
		l_2.f(searchRequest, "searchRequest");
		// Idle is posted before the request so that earlier results are not left showing while the
		// new search runs.
		postState(SearchState.Idle.INSTANCE);
		SearchRepository.getInstance().searchPostsWithText(searchRequest);
	}

	public final void searchUsers(@NotNull String searchText) {
		l_2.f(searchText, "searchText");
		// The same request object is mutated on each call, so it always carries the latest text
		// only.
		userSearchRequest.setSearchText(searchText);
		SearchRepository.getInstance().searchUsers(userSearchRequest);
	}

	public final void searchPostsInChannel(@NotNull String searchText) {
		l_2.f(searchText, "searchText");
		GroupsApiClient.getInstance().fetchGroupsMeta(userSearchRequest.get_channel(), 0, searchText);
	}


	@h_2
	public final void onUserSearchResult(@NotNull SearchUserWithTextResponse searchPostWithTextResponse) {
		l_2.f(searchPostWithTextResponse, "searchPostWithTextResponse");
		final List<SpotUser> spotUser = searchPostWithTextResponse.getUserList();
		n_2.s(spotUser);
		// Results that arrive while the model is not active are dropped, not queued.
		if (isActive()) {
			postState(new SearchState.UserResults(spotUser));
		}
	}

	@h_2
	public final void onSearchPostWithTextResponse(@NotNull SearchPostWithTextResponse response) {
		l_2.f(response, "response");
		if (isActive()) {
			postState(new SearchState.PostResults(response.getSearchTerm(), response.getPostList()));
		}
	}

	@h_2
	public final void onJoinedGroupSearchSuccess(@NotNull JoinedFeedGroupSearchSuccessEvent event) {
		l_2.f(event, "event");
		List<Groups> filteredGroupList = new ArrayList<>();
		// only keep results when they belong to the current channel
		List<Groups> groupsList = event.getGroupsList();
		// Only the first group's channel is compared with the current spot id. If the list is null
		// or empty, the first entry is null, or the check fails, an empty list is still posted
		// with the search text.
		if (groupsList != null && !ObjectHelper.isEmpty(groupsList) && groupsList.get(0) != null) {
			final Groups groups = groupsList.get(0);
			l_2.c(groups);
			if (groups.getChannel() != null && CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId() != null) {
				boolean t = g_2.t(CyroToUtilsMemoryCache.Companion.ensureInstance().getSpotId(), groups.getChannel(), true);
				if (t) {
					// Keeps only the groups the user is a member of, then sorts them by name.
					for (final Groups sortedGroups : groupsList) {
						l_2.c(sortedGroups);
						if (sortedGroups.isMember()) {
							filteredGroupList.add(sortedGroups);
						}
					}
					p_2<Groups, Groups, Integer> groupNameComparator = GroupNameComparator.INSTANCE;
					n_2.t(filteredGroupList, (o1, o2) -> groupNameComparator.invoke((Groups)o1, (Groups)o2));
				}
			}
		}
		if (isActive()) {
			postState(new SearchState.GroupResults(filteredGroupList, event.getSearchText()));
		}
	}

	static final class GroupNameComparator extends m_2<Integer> implements p_2<Groups, Groups, Integer> {
		public static final GroupNameComparator INSTANCE = new GroupNameComparator();

		GroupNameComparator() {
			super(2);
		}

		@Override
		@NotNull
		public final Integer invoke(Groups o1, Groups o2) {
			String name = o1.component10();
			java.lang.String name2 = o2.component10();
			// Lower-casing with Locale.ROOT makes the order case-insensitive and independent of
			// the device locale. For example, "beta" and "Alpha" compare as "beta" and "alpha", so
			// Alpha sorts first.
			return name.toLowerCase(Locale.ROOT).compareTo(name2.toLowerCase(Locale.ROOT));
		}
	}

	@Override
	protected void onCleared() {
		super.onCleared();
		unregister();
	}
}
