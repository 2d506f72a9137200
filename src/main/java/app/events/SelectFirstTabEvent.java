package app.events;

/**
 * Asks the spot home screen to select its first tab.
 */
public final class SelectFirstTabEvent {
}
