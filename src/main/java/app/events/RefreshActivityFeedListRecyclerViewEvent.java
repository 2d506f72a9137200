package app.events;

/**
 * Asks the activity feed to redraw its list.
 */
public final class RefreshActivityFeedListRecyclerViewEvent {
}
