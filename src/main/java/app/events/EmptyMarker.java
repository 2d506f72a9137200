package app.events;

/**
 * Holds no state; since equals is not overridden, only identity tells instances apart.
 */
public final class EmptyMarker {
}
