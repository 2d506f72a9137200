package app.events;

/**
 * Marker without fields; equality falls back to object identity.
 */
public final class ListPopupWindowDismissEvent {
}
