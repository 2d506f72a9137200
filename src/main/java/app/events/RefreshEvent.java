/*
 * Empty marker event; only its class carries meaning to subscribers.
 */
package app.events;

public final class RefreshEvent {
}
