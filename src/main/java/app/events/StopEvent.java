/*
 * Marker event with no state; only its type is significant.
 */
package app.events;

public final class StopEvent {
}
