package app.events;

/**
 * Has no fields; instances compare by identity, as equals is not overridden.
 * No state at all. Since equals is not overridden, only the same instance compares equal.
 */
public final class EmptyPlaceholder {
}
