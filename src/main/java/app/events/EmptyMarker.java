package app.events;

/**
 * Holds no state; since equals is not overridden, only identity tells instances apart.
 * Holds no fields. Without an equals override, two instances are never equal to each other.
 */
public final class EmptyMarker {
}
