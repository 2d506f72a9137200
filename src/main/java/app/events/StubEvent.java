/*
 * An empty type with no state, so equality falls back to identity.
 */
package app.events;

public final class StubEvent {
}
