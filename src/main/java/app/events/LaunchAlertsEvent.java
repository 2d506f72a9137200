package app.events;

/**
 * A web app asks to open the alerts screen.
 */
public final class LaunchAlertsEvent {
}
