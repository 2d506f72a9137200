/*
 * Serves ViewModelProvider as a factory: it hands an ExploreGroupListViewModel the groups service,
 * coroutine context provider, group feed repository and memory cache it holds, passing the same
 * four instances to every view model it builds.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.feed5.GroupFeedRepository
import app.groups3.GroupsApi
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import com.garrivik.milestone.home.CyroToUtilsMemoryCache
import home.groups.viewmodels.ExploreGroupListViewModel

/**
 * Builds ExploreGroupListViewModel with the given dependencies; the modelClass argument is ignored.
 */
class ExploreGroupsDataSource(
    private val feedGroupService: GroupsApi,
    private val coroutineContextProvider: ICoroutineContextProvider,
    private val groupFeedRepository: GroupFeedRepository,
    private val cyroToUtilsMemoryCache: CyroToUtilsMemoryCache
) : ViewModelProvider.Factory {
    /**
     * Builds a new view model on every call; the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ExploreGroupListViewModel(feedGroupService, coroutineContextProvider, groupFeedRepository, cyroToUtilsMemoryCache) as T
}
