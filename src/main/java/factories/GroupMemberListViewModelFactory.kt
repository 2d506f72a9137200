/*
 * Gives ViewModelProvider a GroupMemberListViewModel built from the groups service, chat service
 * and coroutine context provider held here; every view model it builds shares those same three
 * instances.
 */
package factories

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.groups3.GroupsApi
import chat.ChatApi
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import home.groups.viewmodels.GroupMemberListViewModel

/**
 * Builds GroupMemberListViewModel with the given dependencies; the modelClass argument is ignored.
 */
class GroupMemberListViewModelFactory(
    private val feedGroupService: GroupsApi,
    private val chatService: ChatApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : ViewModelProvider.Factory {
    /**
     * Each call builds a new view model; the cast to T is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupMemberListViewModel(feedGroupService, chatService, coroutineContextProvider) as T
}
