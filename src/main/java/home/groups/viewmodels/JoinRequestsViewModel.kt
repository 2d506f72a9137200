/*
 * Backs a screen of pending join requests by starting pending-approval fetches and accept or
 * reject calls on the IO context, and turning Otto bus events into GroupState values for
 * observers. The instance registers with the bus in construction and unregisters in onCleared.
 * Results are never read from the calls themselves. They reach the screen only through the
 * subscribed handlers, which map approval outcomes to counts or messages and map pending-member
 * pages to user lists.
 */
package home.groups.viewmodels

import androidx.lifecycle.viewModelScope
import com.squareup.otto.Subscribe
import com.garrivik.core.concurrency.interfaces.ICoroutineContextProvider
import app.events.GroupApprovalResult
import app.events.PendingMemberFailureEvent
import app.events.PendingMemberSuccessEvent
import app.groups3.GroupsApi
import app.zalviza.GroupState
import attachment.BaseViewModel
import com.garrivik.milestone.logger.SCLogsManager
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.utils.ObjectHelper
import kotlinx.coroutines.launch
import java.util.ArrayList

class JoinRequestsViewModel(
    private val feedGroupApiService: GroupsApi,
    private val coroutineContextProvider: ICoroutineContextProvider
) : BaseViewModel() {

    init {
        subscribeEvents()
    }

    fun loadPendingGroupMembers(groupId: String, pageNumber: Int) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupApiService.fetchPendingApprovals(groupId, pageNumber)
        }
        // Index is posted as soon as launch returns, regardless of whether the fetch has finished.
        postEvent(GroupState.Index(pageNumber))
    }

    fun subscribeEvents() {
        SCLogsManager.instance.debugCaller("subscribeEvents JoinRequestsViewModel")
        this.register()
    }

    /**
     * A top-level message takes precedence. Otherwise successes are counted, and the path picks
     * the state: one ending in /admin/add/gatedgroup/users, compared ignoring case, gives Code,
     * and any other path gives Offset. For example, 3 successes and 2 failures on that path post
     * Code(3) and then a Label with the first failure's errorMsg. Only the first failure is ever
     * shown.
     */
    @Subscribe
    fun onApproveRejectResponseReceived(approveRejectResponseEvent: GroupApprovalResult) {
        if (approveRejectResponseEvent.message != null) {
            postEvent(GroupState.Label(approveRejectResponseEvent.message))
        } else {
            if (approveRejectResponseEvent.approvalResponse != null && approveRejectResponseEvent.approvalResponse?.successResult != null && !approveRejectResponseEvent.approvalResponse?.successResult!!.isEmpty()) {
                if (approveRejectResponseEvent.path.endsWith(
                        "/admin/add/gatedgroup/users", true
                    )
                ) {
                    postEvent(GroupState.Code(approveRejectResponseEvent.approvalResponse?.successResult!!.size))
                } else {
                    postEvent(GroupState.Offset(approveRejectResponseEvent.approvalResponse?.successResult!!.size))
                }
                if (approveRejectResponseEvent.approvalResponse?.failureResult != null && !approveRejectResponseEvent.approvalResponse?.failureResult!!.isEmpty()) {
                    postEvent(GroupState.Label(approveRejectResponseEvent.approvalResponse?.failureResult!!.get(0).errorMsg))
                }
            } else if (approveRejectResponseEvent.approvalResponse != null && approveRejectResponseEvent.approvalResponse?.failureResult != null && !approveRejectResponseEvent.approvalResponse?.failureResult!!.isEmpty()) {
                // Reached only when there are no successes; if neither list has entries, nothing
                // is posted.
                postEvent(GroupState.Label(approveRejectResponseEvent.approvalResponse?.failureResult!!.get(0).errorMsg))
            }
        }
    }

    override fun onCleared() {
        this.unregister()
        super.onCleared()

    }

    @Subscribe
    fun onGroupMembersRequestFailure(event: PendingMemberFailureEvent) {
        // A null errorMsg falls back to a fixed generic text, so each failure event yields exactly
        // one Label.
        if (event.errorMsg != null) postEvent(GroupState.Label(event.errorMsg)) else postEvent(
            GroupState.Label("Some error occurred")
        )
    }

    @Subscribe
    fun onGroupMembersRequestSuccess(event: PendingMemberSuccessEvent) {
        // Reset precedes every other state for each success event.
        postEvent(GroupState.Reset)
        // An empty first page ends with Idle, while an empty later page posts only Reset and no
        // UserList.
        if (event.pageNumber == 0) {
            if (ObjectHelper.isEmpty(event.pendingApprovalMembersResponse?.data)) {
                postEvent(GroupState.Idle)
                return
            }
        }
        if (!ObjectHelper.isEmpty(event.pendingApprovalMembersResponse?.data)) {
            val userList = ArrayList<SpotUser>()
            // Entries whose _user is null are skipped, so the list can be shorter than data; the
            // page number is passed through unchanged.
            event.pendingApprovalMembersResponse?.data?.forEach {
                it._user?.let { user -> userList.add(user) }
            }
            postEvent(
                GroupState.UserList(
                    userList,
                    event.pageNumber
                )
            )
        }
    }

    /**
     * Accept and reject calls run without waiting and their results are ignored, so any outcome
     * must reach this class through its bus handlers.
     */
    fun acceptUsers(groupId: String, users: List<String>) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupApiService.addGroupUsers(groupId, users)
        }
    }

    fun rejectUsers(groupId: String, users: List<String>) {
        viewModelScope.launch(coroutineContextProvider.io) {
            feedGroupApiService.removeGroupUsers(groupId, users)
        }
    }

}
