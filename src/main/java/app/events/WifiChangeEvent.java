package app.events;

/**
 * Connection came back; the feed stops its no-internet state.
 */
public final class WifiChangeEvent {
}
