package events;

/**
 * The composer was closed with unsaved text.
 */
public final class UnsavedDraftEvent {
}
