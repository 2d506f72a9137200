package app.events;

/**
 * The selected logged-in devices were removed.
 */
public class RemoveDeviceListSuccessEvent {
}
