/*
 * Gives ViewModelProvider an AddGroupUsersViewModel built from the groups service, user request
 * service and coroutine context provider this factory holds, passing the same three instances to
 * each view model it makes.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groups3.GroupsApi
import app.user.api.UserRequestContract
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import home.groups.viewmodels.AddGroupUsersViewModel

/**
 * Builds AddGroupUsersViewModel with the given dependencies; the modelClass argument is ignored.
 */
class AddGroupUsersViewModelFactory(
    private val feedGroupService: GroupsApi,
    private val userService: UserRequestContract,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    /**
     * Each call builds a new view model; the cast to T is not checked here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = AddGroupUsersViewModel(feedGroupService, userService, coroutineContextProvider) as T
}
