package app.events;

/**
 * Posted when the app comes to the foreground with a signed-in user.
 */
public final class AppForegroundEvent {
}
