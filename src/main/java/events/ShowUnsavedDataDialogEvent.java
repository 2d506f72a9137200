package events;

/**
 * Asks the composer to handle unsaved data before going back.
 */
public final class ShowUnsavedDataDialogEvent {
}
