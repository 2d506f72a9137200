package app.events;

/**
 * The selected logged-in devices were removed.
 */
public final class RemoveDeviceListSuccessEvent {
}
