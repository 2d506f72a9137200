package app.events;

/**
 * The connection came back while a web app is open.
 */
public final class ConnectionChangeEvent {
}
