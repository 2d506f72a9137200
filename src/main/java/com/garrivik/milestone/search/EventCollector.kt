/*
 * Receives search states from a flow and updates the search fragment for each: idle hides it, and
 * post, group and user results are handed to the matching fragment callback.
 */
package com.garrivik.milestone.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import app.search.viewmodel.SearchState

internal class EventCollector(private val fragment: SearchHomeFragment) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Each update runs on the fragment's main dispatcher, whatever context the flow emits
        // from.
        withContext(fragment.contextProvider.main) {
            when (value) {
                is SearchState.Idle -> fragment.hide()
                is SearchState.PostResults -> fragment.onPostsLoaded(
                    value.searchTerm, value.postList
                )
                is SearchState.GroupResults -> fragment.onGroupsLoaded(
                    value.groups,
                    value.searchText
                )
                is SearchState.UserResults -> fragment.notifyUsersLoaded(value.spotUsers)
            }
        }
    }
}
