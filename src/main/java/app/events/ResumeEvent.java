/*
 * Marker event without fields, identified solely by its type.
 */
package app.events;

public final class ResumeEvent {
}
