package app.events;

/**
 * Event without payload.
 */
public final class BlockUserSuccessEvent {
}
