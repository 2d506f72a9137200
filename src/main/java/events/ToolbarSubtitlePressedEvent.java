package events;

/**
 * The toolbar subtitle was pressed.
 */
public final class ToolbarSubtitlePressedEvent {
}
