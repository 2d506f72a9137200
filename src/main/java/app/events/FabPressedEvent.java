package app.events;

/**
 * The floating action button of the home screen was pressed.
 */
public final class FabPressedEvent {
}
