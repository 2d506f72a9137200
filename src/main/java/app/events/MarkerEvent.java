/*
 * Has no fields or methods, so instances compare by identity only.
 */
package app.events;

public final class MarkerEvent {
}
