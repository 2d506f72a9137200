/*
 * Memberless class whose instances carry no data and compare by identity alone.
 */
package app.events;

public final class NoDataPlaceholder {
}
