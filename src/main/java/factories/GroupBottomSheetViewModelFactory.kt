/*
 * Gives ViewModelProvider a GroupBottomSheetViewModel built from the groups service and coroutine
 * context provider held here; every view model it builds shares those two instances.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groups3.GroupsApi
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import home.groups.viewmodels.GroupBottomSheetViewModel

/**
 * Builds GroupBottomSheetViewModel with the given dependencies; the modelClass argument is ignored.
 */
class GroupBottomSheetViewModelFactory(
    private val feedGroupService: GroupsApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    /**
     * One new view model per call; the cast to T goes unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupBottomSheetViewModel(feedGroupService, coroutineContextProvider) as T
}
