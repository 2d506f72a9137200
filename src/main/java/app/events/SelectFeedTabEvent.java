package app.events;

/**
 * Asks the spot home screen to select the feed tab.
 */
public final class SelectFeedTabEvent {
}
