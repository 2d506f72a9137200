package app.events;

/**
 * Status data of a post, as the post service reports it.
 */
public final class PostStatusData {
}
