package app.events;

/**
 * The connection was lost.
 */
public final class ConnectionLossEvent {
}
