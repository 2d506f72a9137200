/*
 * Stateless class with no members. Because equals is not overridden, instances differ only by
 * identity.
 */
package app.events;

public final class NoDataMarker {
}
