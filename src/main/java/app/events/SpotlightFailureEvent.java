package app.events;

/**
 * Loading the spotlight posts failed.
 */
public final class SpotlightFailureEvent {
}
