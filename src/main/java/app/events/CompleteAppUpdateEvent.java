package app.events;

/**
 * Asks the home screen to complete a downloaded in-app update.
 */
public final class CompleteAppUpdateEvent {
}
