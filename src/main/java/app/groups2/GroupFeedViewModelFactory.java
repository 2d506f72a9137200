/*
 * Builds the group search view model for the lifecycle library. The four dependencies are captured
 * at construction and handed unchanged, in the same order, to each new
 * SearchGroupChatListViewModel.
 */
package app.groups2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;

import org.jetbrains.annotations.NotNull;

import app.feed5.GroupFeedRepository;

import app.groups3.GroupsApi;

public final class GroupFeedViewModelFactory implements ViewModelProvider.Factory {

  @NotNull private final String searchIn;
  @NotNull private final GroupFeedRepository groupFeedRepository;
  @NotNull private final GroupsApi feedGroupService;
  @NotNull private final ICoroutineContextProvider coroutineContextProvider;

  public GroupFeedViewModelFactory(@NotNull String searchIn, @NotNull GroupFeedRepository groupFeedRepository,
                                   @NotNull GroupsApi feedGroupService,
                                   @NotNull ICoroutineContextProvider coroutineContextProvider) {
    this.searchIn = searchIn;
    this.groupFeedRepository = groupFeedRepository;
    this.feedGroupService = feedGroupService;
    this.coroutineContextProvider = coroutineContextProvider;
  }

  @Override
  @NotNull
  public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
    // Ignores modelClass and always returns a SearchGroupChatListViewModel. The cast to T is
    // unchecked, so a request for any other ViewModel type only fails where the caller uses the
    // result as T.
    return (T)new SearchGroupChatListViewModel(searchIn, groupFeedRepository, feedGroupService, coroutineContextProvider);
  }
}
