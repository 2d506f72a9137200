package events;

/**
 * Posted by the splash screen when content was shared into the app by a signed-in user.
 */
public final class ContentSharingEvent {
}
