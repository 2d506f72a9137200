/*
 * Field-less signal type; with no equals override, instances compare by identity.
 */
package app.events;

public final class CsrfTokenFetchFailedEvent {
}
