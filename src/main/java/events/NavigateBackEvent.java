package events;

/**
 * In embedded mode, back navigation goes to the host through this event.
 */
public final class NavigateBackEvent {
}
