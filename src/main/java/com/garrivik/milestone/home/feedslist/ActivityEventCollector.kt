/*
 * Handles UI events from a flow for the activity post list fragment. Each emitted value is checked
 * against the ActivityPostListUISealedModel cases in the order written, and the first match calls
 * into the fragment or its view model. Values that match no case are dropped.
 */
package com.garrivik.milestone.home.feedslist

import com.garrivik.milestone.home.feedslist.models.ActivityPostListUISealedModel
import com.garrivik.milestone.models.StickyPayLoad
import com.garrivik.milestone.utils.FragmentUtils

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ActivityEventCollector<T>(private val fragment: ActivityPostListFragment) : FlowCollector<T> {
    override suspend fun emit(`value`: T) {
        // Every handler runs inside the fragment's main context, and emit does not return until
        // the matched handler finishes.
        withContext(fragment.coroutineContextProvider.main) {
            if (value is ActivityPostListUISealedModel.CurrentFragmentInstance)
                // Looks up the fragment currently shown in the fragment's activity and stores it
                // on the view model.
                fragment.viewModel.currentFragment = (
                    FragmentUtils.getInstance().getCurrentFragment(
                        fragment.activity
                    )
                )
            else if (value is ActivityPostListUISealedModel.OnUnAuthorizedAccess)
                fragment.showMessage((value as ActivityPostListUISealedModel.OnUnAuthorizedAccess).message)
            else if (value is ActivityPostListUISealedModel.SetUserActivityCountOnMenu) {

                // A menu activity-count event reloads the posts here; the event's contents are not
                // read.
                fragment.reloadPosts()
            } else if (value is ActivityPostListUISealedModel.LoadCompleteProfile)
                fragment.openCompleteProfile()
            else if (value is ActivityPostListUISealedModel.LoadGroupFragment) {
                fragment.showMessageOnUi((value as ActivityPostListUISealedModel.LoadGroupFragment).msg)
            } else if (value is ActivityPostListUISealedModel.RefreshRecyclerView) {
                if (!fragment.pendingStickyPayloads.isEmpty()) {
                    // Removing through the iterator lets the list shrink while it is walked, which
                    // removing from the list itself inside a loop would not allow. Each payload is
                    // handed to updateStickyPayloadAsyncTask and then removed, so one refresh
                    // drains the whole queue.
                    val itr: MutableIterator<StickyPayLoad> = fragment.pendingStickyPayloads.iterator()
                    while (itr.hasNext()) {
                        val nextPayload: StickyPayLoad = itr.next()
                        fragment.updateStickyPayloadAsyncTask(nextPayload)
                        itr.remove()
                    }
                }
            }
        }
    }
}
