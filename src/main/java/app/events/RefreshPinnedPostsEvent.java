package app.events;

/**
 * Asks the activity feed to redraw its pinned posts.
 */
public final class RefreshPinnedPostsEvent {
}
