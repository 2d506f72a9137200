package app.events;

/**
 * Has no fields; instances compare by identity, as equals is not overridden.
 */
public final class EmptyPlaceholder {
}
