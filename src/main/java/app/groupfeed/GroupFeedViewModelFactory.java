/*
 * Supplies view models to the lifecycle ViewModelProvider. Each create call builds a new
 * JoinedFeedGroupViewModel from the same four dependencies captured at construction. The factory
 * never reassigns those fields, so repeated create calls share the same dependency instances.
 */
package app.groupfeed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.feed5.GroupFeedRepository;
import app.groups3.GroupsApiClient;

import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.utils.ExcludeGenerated;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

@ExcludeGenerated
public final class GroupFeedViewModelFactory implements ViewModelProvider.Factory {
    @NotNull
    private final GroupFeedRepository groupFeedRepository;

    @NotNull
    private final GroupsApiClient feedGroupService;

    @NotNull
    private final ICoroutineContextProvider contextProvider;

    @NotNull
    private final CyroToUtilsMemoryCache cyroToUtilsMemoryCache;

    public GroupFeedViewModelFactory(
            @NotNull GroupFeedRepository groupFeedRepository,
            @NotNull GroupsApiClient feedGroupService,
            @NotNull ICoroutineContextProvider contextProvider,
            @NotNull CyroToUtilsMemoryCache cyroToUtilsMemoryCache
    ) {
        // Each dependency is checked before any field is assigned, so a null argument fails
        // construction with that parameter's name instead of failing later inside the view model.
        Intrinsics.checkNotNullParameter(groupFeedRepository, "groupFeedRepository");
        Intrinsics.checkNotNullParameter(feedGroupService, "feedGroupService");
        Intrinsics.checkNotNullParameter(contextProvider, "contextProvider");
        Intrinsics.checkNotNullParameter(cyroToUtilsMemoryCache, "cyroToUtilsMemoryCache");
        this.groupFeedRepository = groupFeedRepository;
        this.feedGroupService = feedGroupService;
        this.contextProvider = contextProvider;
        this.cyroToUtilsMemoryCache = cyroToUtilsMemoryCache;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        // modelClass is only null-checked; the class that gets built does not depend on it.
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        return (T) new JoinedFeedGroupViewModel(this.groupFeedRepository, this.feedGroupService, this.contextProvider, this.cyroToUtilsMemoryCache);
    }
}
