package app.events;

/**
 * Asks the spot home screen to select the groups tab.
 */
public final class SelectGroupTabEvent {
}
