package app.events;

/**
 * Carries no data. There is no equals override, so each instance equals only itself.
 */
public final class EmptyEvent {
}
