package events;

/**
 * Asks the micro apps screen to show content creation.
 */
public final class ContentCreationEvent {
}
