package app.events;

/**
 * No state at all. Since equals is not overridden, only the same instance compares equal.
 */
public final class EmptyPlaceholder {
}
