package callback

/**
 * Marker for the feed list screen that follows the channel it joined (ActivityPostListFragment).
 */
interface ChannelJoinCallback
