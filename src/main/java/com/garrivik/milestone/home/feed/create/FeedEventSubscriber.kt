/*
 * Suspends while it collects the view model's event channel as a flow, passing each event to
 * FeedEventCollector.
 */
package com.garrivik.milestone.home.feed.create

import kotlinx.coroutines.flow.receiveAsFlow

class FeedEventSubscriber(private val fragment: BaseFeedCreateFragment) {

    suspend fun run() {
        fragment.viewModel.getEventFlow().receiveAsFlow().collect(FeedEventCollector(fragment))
    }
}
