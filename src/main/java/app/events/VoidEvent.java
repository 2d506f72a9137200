/*
 * Declares no fields or methods, so each instance is equal only to itself.
 */
package app.events;

public final class VoidEvent {
}
