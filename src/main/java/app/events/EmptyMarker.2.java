package app.events;

/**
 * Holds no fields. Without an equals override, two instances are never equal to each other.
 */
public final class EmptyMarker {
}
