/*
 * Signal type with no state; instances are told apart only by identity.
 */
package app.events;

public final class NoOpEvent {
}
