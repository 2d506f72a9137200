package app.events;

/**
 * The post sort order of the spot changed.
 */
public final class PostSortOrderEvent {
}
