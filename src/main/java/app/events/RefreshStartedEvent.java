package app.events;

/**
 * Posted when a session refresh starts.
 */
public final class RefreshStartedEvent {
}
