/*
 * Stateless marker event whose class alone carries the signal.
 */
package app.events;

public final class SyncEvent {
}
