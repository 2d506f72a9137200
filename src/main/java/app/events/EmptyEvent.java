package app.events;

/**
 * No fields and no equals. Only the type carries meaning.
 * Carries no data. There is no equals override, so each instance equals only itself.
 */
public final class EmptyEvent {

}
