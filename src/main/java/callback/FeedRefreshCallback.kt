package callback

/**
 * Marker for the feed list screen that refreshes its posts (ActivityPostListFragment).
 */
interface FeedRefreshCallback
