package app.events;

/**
 * A web app reports that it created a post.
 */
public final class WebPostCreatedEvent {
}
