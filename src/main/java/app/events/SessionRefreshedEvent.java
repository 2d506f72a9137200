package app.events;

/**
 * Posted when the user session was refreshed.
 */
public final class SessionRefreshedEvent {
}
