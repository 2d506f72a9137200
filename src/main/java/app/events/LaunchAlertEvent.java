package app.events;

/**
 * Asks the home screen to open the alerts screen.
 */
public final class LaunchAlertEvent {
}
