package app.events;

/**
 * Fetching the joined feed groups failed.
 */
public final class JoinedFeedGroupFailureEvent {
}
