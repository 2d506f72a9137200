package events;

/**
 * Asks the chat list to refresh.
 */
public final class ChatsRefreshEvent {
}
