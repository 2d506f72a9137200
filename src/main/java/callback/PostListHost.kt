package callback

/**
 * Marker for a screen that hosts a group's post list (GroupPostListFragment).
 */
interface PostListHost
