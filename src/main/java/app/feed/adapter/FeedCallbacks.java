package app.feed.adapter;

import app.feed2.PostFeedListener;

import app.events.FetchFeedEvent;
import app.events.FetchStickyFeedsEvent;

import coroutines.context.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Host callbacks for the feed, added on top of those in PostFeedListener.
 */
public interface FeedCallbacks extends PostFeedListener {
    void updateItemAt(int index, @NotNull String pString);

    void handleAction(@NotNull String str);

    @Nullable
    Object checkEnabled(@NotNull d_2<? super Boolean> continuation);

    void onFeedEvent(@NotNull FetchFeedEvent fetchFeedEvent);

    void onAdEvent(@NotNull FetchStickyFeedsEvent fetchStickyFeedsEvent);
}
