package app.events;

/**
 * Field-less final event type; instances hold no data and compare by identity.
 */
public final class UnjoinedFeedGroupSearchFailureEvent {

}
