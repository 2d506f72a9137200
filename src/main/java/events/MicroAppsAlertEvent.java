package events;

/**
 * A micro app raised an alert.
 */
public final class MicroAppsAlertEvent {
}
