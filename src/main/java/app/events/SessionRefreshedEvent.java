package app.events;

/**
 * Posted when the user session was refreshed: the reply to removing logged-in devices, so it
 * reaches the subscribers of RemoveDeviceListSuccessEvent.
 */
public final class SessionRefreshedEvent extends RemoveDeviceListSuccessEvent {
}
