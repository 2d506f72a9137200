package app.events;

/**
 * Posted when the profile picture was updated.
 */
public final class ProfilePicUpdatedEvent {
}
