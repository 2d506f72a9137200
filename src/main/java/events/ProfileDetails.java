package events;

/**
 * Posted when the activity feed is created, so the profile details are shown.
 */
public final class ProfileDetails {
}
