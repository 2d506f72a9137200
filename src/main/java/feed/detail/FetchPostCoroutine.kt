/*
 * When the fragment is a FeedDetailFragment, posts the fetched post and then runs its sponsored
 * actions on the IO context, suspending until both finish.
 */
package feed.detail

import app.events.FetchPostByIdEvent
import com.garrivik.milestone.fragments.FeedDetailFragment
import kotlinx.coroutines.withContext

internal suspend fun FeedDetailViewModel.fetchPostCoroutine(event: FetchPostByIdEvent) {
    if (fragment is FeedDetailFragment) {
        withContext(coroutineContextProvider.io) {
            postEvent(CommentEvent.OnFetchPost(event.post))
            runSponsoredActions(event.post)
        }

    }
}
