package events;

/**
 * Asks the open chat to refresh.
 */
public final class ChatRefreshEvent {
}
