package app.events;

/**
 * The feed channel was joined.
 */
public final class GoogleJoinEvent {
}
