package com.garrivik.milestone.fragments

import kotlinx.coroutines.flow.receiveAsFlow

// Collects the comment helper's events and hands each one to the fragment
suspend fun subscribeEvents(fragment: FeedDetailFragment) {
    // Every event from the helper's channel goes through a single collector bound to this
    // fragment.
    fragment.commentHelper.getEventFlow().receiveAsFlow().collect(FeedEventCollector(fragment))
}
