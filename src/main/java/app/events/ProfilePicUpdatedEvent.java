package app.events;

/**
 * Posted when the profile was updated on the server: the reply the profile screen waits for, so it
 * reaches the subscribers of OnUserProfileUpdateSuccessEvent.
 */
public final class ProfilePicUpdatedEvent extends OnUserProfileUpdateSuccessEvent {
}
