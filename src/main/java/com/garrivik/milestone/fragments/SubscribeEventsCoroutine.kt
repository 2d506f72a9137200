package com.garrivik.milestone.fragments

import `in`.d_2

// Collects the comment helper's events and hands each one to the fragment
suspend fun subscribeEvents(fragment: FeedDetailFragment) {
    // Every event from the helper's channel goes through a single collector bound to this
    // fragment.
    d_2.a(
        fragment.commentHelper.eventChannel()
    ).b(FeedEventCollector(fragment))
}
