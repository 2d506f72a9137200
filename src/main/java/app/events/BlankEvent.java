/*
 * Carries no data, and with no equals override each instance equals only itself.
 */
package app.events;

public final class BlankEvent {

}
