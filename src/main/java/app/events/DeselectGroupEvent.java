package app.events;

/**
 * Posted when a group is deselected in the group picker, so the composer resets its group.
 */
public final class DeselectGroupEvent {
}
