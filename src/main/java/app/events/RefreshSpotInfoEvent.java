package app.events;

/**
 * Asks the spot home presenter to fetch the current spot again.
 */
public final class RefreshSpotInfoEvent {
}
