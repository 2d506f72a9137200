/*
 * Field-less marker event; subscribers react to its type alone.
 */
package app.events;

public final class PauseEvent {
}
