package app.events;

/**
 * Posted when the user profile was refreshed.
 */
public final class ProfileRefreshedEvent {
}
