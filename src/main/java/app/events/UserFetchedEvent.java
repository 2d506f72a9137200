package app.events;

/**
 * The user was fetched by token; the splash screen goes on to load the spot.
 */
public final class UserFetchedEvent {
}
