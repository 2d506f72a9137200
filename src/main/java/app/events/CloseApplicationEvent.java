package app.events;

/**
 * A web app asks to close the application.
 */
public final class CloseApplicationEvent {
}
