package feed.detail

import app.events.FetchPostByIdEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import kotlinx.coroutines.withContext

internal suspend fun FeedDetailViewModel.fetchPostCoroutine(event: FetchPostByIdEvent) {
    // Ignored unless the hosting fragment is a FeedDetailFragment.
    if (getFragment() is FeedDetailFragment) {
        withContext(coroutineContextProvider.io) {
            postEvent(FeedDetailEvent.OnFetchPost(event.post))
            runSponsoredActionsOn(event.post)
        }

    }
}
