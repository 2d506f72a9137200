/*
 * Collects UI events from a flow and runs the fragment's UI event handler for each on the
 * fragment's main coroutine context.
 */
package com.garrivik.milestone.home.feedslist.group

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class UiEventCollector(private val fragment: GroupPostListFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) = withContext(fragment.coroutineContextProvider.main) {
        fragment.UiEventHandler(value)
    }
}
