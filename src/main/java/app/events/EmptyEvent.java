package app.events;

/**
 * No fields and no equals. Only the type carries meaning.
 */
public final class EmptyEvent {

}
