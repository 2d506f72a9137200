package app.events;

/**
 * Asks the activity feed to hide the spotlight list.
 */
public final class HideSpotlightListEvent {
}
